package com.melririx.player.config.migration;

import app.model.GenericElement;
import app.model.ModelNode;
import app.model.NodeLocator;
import app.model.value.BooleanValue;
import app.model.value.IntValue;
import app.model.value.StringValue;

import com.melririx.player.config.OperationAwareModel;
import com.melririx.player.device.Devices;
import com.melririx.player.knx.model.KnxConfiguration;
import com.melririx.player.media.model.DataSources;
import com.melririx.player.c.b.menu.ProgramConfiguration;
import com.melririx.player.airplay.network.NetworkConfiguration;
import com.melririx.player.settings.Skin;
import com.melririx.player.config.playback.PlaybackXmlFactory;
import com.melririx.player.xml.config.ConfigElementLoader;
import com.melririx.player.xml.binding.ElementBinders;

import org.dom4j.QName;

public abstract class AbstractSettings extends OperationAwareModel {

	/**
	 * Element name returned by getDefaultQName, in the same namespace as OperationAwareModel.
	 */
	public static final QName configurationName = new QName("Configuration", OperationAwareModel.genNamespace);
	private BooleanValue allowFlashLightIfAvailable;
	private BooleanValue showFlashWarning;
	private BooleanValue xLargeDisplay;
	private BooleanValue landscape;
	private BooleanValue showTrash;
	private BooleanValue resetSearchWhenChangingTabs;
	private BooleanValue askBeforeClosingApp;
	private BooleanValue showClockInMenu;
	private BooleanValue showClockInPlaylistDialog;
	private BooleanValue showBatteryState;
	private RemoteConfig remoteMelririxConfig;
	private BooleanValue improvedPerformance;
	private BooleanValue keepRunningOnPhoneCall;
	private BooleanValue actAsAirplayRemoteHandler;
	private BooleanValue terminateAppWhenHomePressedAndNoPlaybackRunning;
	private BooleanValue autodetectAirplayEncryptionMechanism;
	private BooleanValue enableHapticFeedback;
	private BooleanValue forceXLargeLayout;
	private BooleanValue kitchenRadioMode;
	private BooleanValue synchEnabled;
	private BooleanValue androidRestartDiscoveryRegularly;
	private BooleanValue androidUseNsdService;
	private KnxConfiguration knxConfiguration;
	private BooleanValue currentlyConfiguring;
	private StringValue dontAskAgainForFirmwareUpdate;
	private BooleanValue androidCorrectVolumeFactor;
	private BooleanValue useNativeSpeaker;
	private BooleanValue compressAudio;
	private BooleanValue showSecondSpeakersMenu;
	private BooleanValue switchOffDeviceAndShowPopupWhenConnectionFails;
	private Devices devices2;
	private CompressAudioMigration migration2;
	private BooleanValue suppressErrorMessages;
	private Devices devices;
	private Devices unusedDevices;
	private NetworkConfiguration networks;
	private ProgramConfiguration programConfig;
	private DataSources sources;
	private DataSources sources2;
	private Skin currentSkin;
	private IntValue cpuCores;
	private BooleanValue powerSaving;
	private BooleanValue showShop;
	private MigrationSettings migration;
	private BooleanValue bigMenuText;
	private BooleanValue bigDeviceMenuText;
	private BooleanValue showVolumeInfoOnIpod;
	private BooleanValue showVolumeButtonInMenuOnIpad;
	private BooleanValue hideOnlineSourcesIfOffline;
	private BooleanValue fadeInSourceDialogs;
	private BooleanValue changeMenusOnTapStage;
	private BooleanValue checkIfOnlineOnStartup;
	private BooleanValue resolveAiplayIpFromBonjour;

	/**
	 * Instantiates a new abstract settings.
	 *
	 * @param parent the parent
	 */
	public AbstractSettings(GenericElement parent) {
		// No field is initialised here. Each child stays null until a setter or create method
		// attaches it, so every getter may return null.
		super(parent);
	}

	@Override
	public Class getType() {
		// Returns the abstract class itself, so every subclass reports AbstractSettings unless it
		// overrides this.
		return AbstractSettings.class;
	}

	@Override
	public String nameFor(ModelNode node) {
		// Matching is by identity, so a child is named only if it is the exact instance held in a
		// field, and the first matching branch wins. The returned strings must stay in step with
		// the names the setters pass to addChild, insertChild and setLegacyName.
		if (getDevices() == node) {
			return "devices";
		} else if (getUnusedDevices() == node) {
			return "unusedDevices";
		} else if (getNetworks() == node) {
			return "networks";
		} else if (getProgramConfig() == node) {
			return "programConfig";
		} else if (getSources() == node) {
			return "sources";
		} else if (getSources2() == node) {
			return "sources2";
		} else if (getCpuCores() == node) {
			return "cpuCores";
		} else if (getPowerSaving() == node) {
			return "powerSaving";
		} else if (getShowShop() == node) {
			return "showShop";
		} else if (getMigration() == node) {
			return "migration";
		} else if (getBigMenuText() == node) {
			return "bigMenuText";
		} else if (getBigDeviceMenuText() == node) {
			return "bigDeviceMenuText";
		} else if (getShowVolumeInfoOnIpod() == node) {
			return "showVolumeInfoOnIpod";
		} else if (getShowVolumeButtonInMenuOnIpad() == node) {
			return "showVolumeButtonInMenuOnIpad";
		} else if (getHideOnlineSourcesIfOffline() == node) {
			return "hideOnlineSourcesIfOffline";
		} else if (getFadeInSourceDialogs() == node) {
			return "fadeInSourceDialogs";
		} else if (getChangeMenusOnTapStage() == node) {
			return "changeMenusOnTapStage";
		} else if (getCheckIfOnlineOnStartup() == node) {
			return "checkIfOnlineOnStartup";
		} else if (getResolveAiplayIpFromBonjour() == node) {
			return "resolveAiplayIpFromBonjour";
		} else if (getAllowFlashLightIfAvailable() == node) {
			return "allowFlashLightIfAvailable";
		} else if (getShowFlashWarning() == node) {
			return "showFlashWarning";
		} else if (getXLargeDisplay() == node) {
			return "xLargeDisplay";
		} else if (getLandscape() == node) {
			return "landscape";
		} else if (getShowTrash() == node) {
			return "showTrash";
		} else if (getResetSearchWhenChangingTabs() == node) {
			return "resetSearchWhenChangingTabs";
		} else if (getAskBeforeClosingApp() == node) {
			return "askBeforeClosingApp";
		} else if (getShowClockInMenu() == node) {
			return "showClockInMenu";
		} else if (getShowClockInPlaylistDialog() == node) {
			return "showClockInPlaylistDialog";
		} else if (getShowBatteryState() == node) {
			return "showBatteryState";
		} else if (getRemoteMelririxConfig() == node) {
			return "remoteMelririxConfig";
		} else if (getImprovedPerformance() == node) {
			return "improvedPerformance";
		} else if (getKeepRunningOnPhoneCall() == node) {
			return "keepRunningOnPhoneCall";
		} else if (getActAsAirplayRemoteHandler() == node) {
			return "actAsAirplayRemoteHandler";
		} else if (getTerminateAppWhenHomePressedAndNoPlaybackRunning() == node) {
			return "terminateAppWhenHomePressedAndNoPlaybackRunning";
		} else if (getAutodetectAirplayEncryptionMechanism() == node) {
			return "autodetectAirplayEncryptionMechanism";
		} else if (getEnableHapticFeedback() == node) {
			return "enableHapticFeedback";
		} else if (getForceXLargeLayout() == node) {
			return "forceXLargeLayout";
		} else if (getKitchenRadioMode() == node) {
			return "kitchenRadioMode";
		} else if (getSynchEnabled() == node) {
			return "synchEnabled";
		} else if (getAndroidRestartDiscoveryRegularly() == node) {
			return "androidRestartDiscoveryRegularly";
		} else if (getAndroidUseNsdService() == node) {
			return "androidUseNsdService";
		} else if (getKnxConfiguration() == node) {
			return "knxConfiguration";
		} else if (getCurrentlyConfiguring() == node) {
			return "currentlyConfiguring";
		} else if (getDontAskAgainForFirmwareUpdate() == node) {
			return "dontAskAgainForFirmwareUpdate";
		} else if (getAndroidCorrectVolumeFactor() == node) {
			return "androidCorrectVolumeFactor";
		} else if (getUseNativeSpeaker() == node) {
			return "useNativeSpeaker";
		} else if (getCompressAudio() == node) {
			return "compressAudio";
		} else if (getShowSecondSpeakersMenu() == node) {
			return "showSecondSpeakersMenu";
		} else if (getSwitchOffDeviceAndShowPopupWhenConnectionFails() == node) {
			return "switchOffDeviceAndShowPopupWhenConnectionFails";
		} else if (getDevices2() == node) {
			return "devices2";
		} else if (getMigration2() == node) {
			return "migration2";
		} else if (getSuppressErrorMessages() == node) {
			return "suppressErrorMessages";
		}
		// Children not held in a field of this class are named by the superclass.
		return super.nameFor(node);
	}

	@Override
	public QName getDefaultQName() {
		return configurationName;
	}

	@Override
	public String toString() {
		// The settings are labelled by their device list. A settings object with no devices
		// attached shows as "New".
		Devices root = getDevices();
		return root != null ? root.toString() : "New";
	}

	/**
	 * Creates the devices.
	 *
	 * @return the devices
	 */
	public Devices createDevices() {
			// The node is created with this as parent, then setDevices links it into the tree. An
			// existing devices child is replaced at its position, not kept alongside.
			Devices node = ConfigElementLoader.createDevices(this);
		setDevices(node);
		return node;
	}

	/**
	 * Creates the unused devices.
	 *
	 * @return the devices
	 */
	public Devices createUnusedDevices() {
			// Same create-then-attach order as createDevices. Any previous unusedDevices child is
			// replaced in place.
			Devices node = ConfigElementLoader.createDevices(this);
		setUnusedDevices(node);
		return node;
	}

	/**
	 * Creates the sources.
	 *
	 * @return the data sources
	 */
	public DataSources createSources() {
			// Built by ElementBinders rather than ConfigElementLoader. It is attached through
			// setSources, replacing any earlier sources child at its slot.
			DataSources node = ElementBinders.create(this);
		setSources(node);
		return node;
	}

	
	/**
	 * Creates the migration.
	 *
	 * @return the migration settings
	 */
	public MigrationSettings createMigration() {
			// Created by PlaybackXmlFactory with this as parent. setMigration then swaps out any
			// previous migration child at the same position.
			MigrationSettings node = PlaybackXmlFactory.createMigrationSettings(this);
		setMigration(node);
		return node;
	}


	/**
	 * Creates the remote melririx config.
	 *
	 * @return the remote config
	 */
	public RemoteConfig createRemoteMelririxConfig() {
			// Same pattern as createMigration: factory first, then setRemoteMelririxConfig places
			// it, replacing an existing one in place.
			RemoteConfig node = PlaybackXmlFactory.createRemoteConfig(this);
		setRemoteMelririxConfig(node);
		return node;
	}

	@Override
	public void propagate(NodeLocator before, NodeLocator after) {
		// Only delegates to the superclass; child changes get no settings-specific handling here.
		super.propagate(before, after);
	}

	/**
	 * Gets the devices.
	 *
	 * @return the devices
	 */
	public Devices getDevices() {
		return devices;
	}

	/**
	 * Sets the devices.
	 *
	 * @param node the new devices
	 */
	public void setDevices(Devices node) {
		// Comparison is by identity. Handing in the instance already held does nothing, while an
		// equal but distinct instance replaces it.
		if (this.devices != node) {
			int index = -1;
			if (this.devices != null) {
				// The old node's slot has to be read before removal, because once it is removed
				// indexOf can no longer find it.
				index = getChildren().indexOf(this.devices);
				// The field is switched to the new node before removeChildAt runs, so anything
				// reached from the removal that reads getDevices() already sees the replacement.
				// The BooleanValue setters below do it the other way round: remove first, assign
				// after.
				this.devices = node;
				removeChildAt(index, "devices");
			} else {
				this.devices = node;
			}
			// Reinserting at the saved slot keeps sibling order, which also sets the order of the
			// persisted children. When there was no previous node, the new one is appended at the
			// end.
			if (index > -1) {
				insertChild(index, devices, "devices");
			} else {
				// The new node is passed on even when it is null. Only the value-style setters
				// skip re-adding a null.
				addChild(this.devices, "devices");
			}
		}
	}

	/**
	 * Gets the unused devices.
	 *
	 * @return the unused devices
	 */
	public Devices getUnusedDevices() {
		return unusedDevices;
	}

	/**
	 * Sets the unused devices.
	 *
	 * @param node the new unused devices
	 */
	public void setUnusedDevices(Devices node) {
		// Same replace-in-place rules as setDevices. The field changes before removal, and a null
		// node is still passed to addChild.
		if (this.unusedDevices != node) {
			int index = -1;
			if (this.unusedDevices != null) {
				index = getChildren().indexOf(this.unusedDevices);
				this.unusedDevices = node;
				removeChildAt(index, "unusedDevices");
			} else {
				this.unusedDevices = node;
			}
			if (index > -1) {
				insertChild(index, unusedDevices, "unusedDevices");
			} else {
				addChild(this.unusedDevices, "unusedDevices");
			}
		}
	}

	/**
	 * Gets the networks.
	 *
	 * @return the networks
	 */
	public NetworkConfiguration getNetworks() {
		return networks;
	}

	/**
	 * Sets the networks.
	 *
	 * @param node the new networks
	 */
	public void setNetworks(NetworkConfiguration node) {
		// Identity-based replace that keeps the old slot. With no previous networks child the new
		// one goes to the end.
		if (this.networks != node) {
			int index = -1;
			if (this.networks != null) {
				index = getChildren().indexOf(this.networks);
				this.networks = node;
				removeChildAt(index, "networks");
			} else {
				this.networks = node;
			}
			if (index > -1) {
				insertChild(index, networks, "networks");
			} else {
				addChild(this.networks, "networks");
			}
		}
	}

	/**
	 * Gets the program config.
	 *
	 * @return the program config
	 */
	public ProgramConfiguration getProgramConfig() {
		return programConfig;
	}

	/**
	 * Gets the sources.
	 *
	 * @return the sources
	 */
	public DataSources getSources() {
		return sources;
	}

	/**
	 * Sets the sources.
	 *
	 * @param node the new sources
	 */
	public void setSources(DataSources node) {
		// The sources child keeps its position across replacement. nameFor reports it as "sources"
		// only while this exact instance is held.
		if (this.sources != node) {
			int index = -1;
			if (this.sources != null) {
				index = getChildren().indexOf(this.sources);
				this.sources = node;
				removeChildAt(index, "sources");
			} else {
				this.sources = node;
			}
			if (index > -1) {
				insertChild(index, sources, "sources");
			} else {
				addChild(this.sources, "sources");
			}
		}
	}

	/**
	 * Gets the sources2.
	 *
	 * @return the sources2
	 */
	public DataSources getSources2() {
		return sources2;
	}

	/**
	 * Gets the current skin.
	 *
	 * @return the current skin
	 */
	public Skin getCurrentSkin() {
		return currentSkin;
	}

	/**
	 * Sets the current skin.
	 *
	 * @param node the new current skin
	 */
	public void setCurrentSkin(Skin node) {
		// Same ordering as setDevices. nameFor has no branch for currentSkin, so naming it is left
		// to the superclass.
		if (this.currentSkin != node) {
			int index = -1;
			if (this.currentSkin != null) {
				index = getChildren().indexOf(this.currentSkin);
				this.currentSkin = node;
				removeChildAt(index, "currentSkin");
			} else {
				this.currentSkin = node;
			}
			if (index > -1) {
				insertChild(index, currentSkin, "currentSkin");
			} else {
				addChild(this.currentSkin, "currentSkin");
			}
		}
	}

	/**
	 * Gets the cpu cores.
	 *
	 * @return the cpu cores
	 */
	public IntValue getCpuCores() {
		return cpuCores;
	}

	/**
	 * Sets the power saving.
	 *
	 * @param value the new power saving
	 */
	public void setPowerSaving(BooleanValue value) {
		if (powerSaving != value) {
			int index = -1;
			if (powerSaving != null) {
				// The position is taken before removal so the replacement can go back into the
				// same slot.
				index = getChildren().indexOf(powerSaving);
				this.removeChildAt(index, "powerSaving");
			}
			// Assigned only after the old child is gone, which is the reverse of the node setters
			// such as setDevices.
			powerSaving = value;
			// A null value ends here with the element removed and nothing re-added. The field
			// stays null, so getPowerSaving() returns null afterwards.
			if (powerSaving != null) {
				// The legacy name is set before insertion, so the child already has it when it
				// enters the tree. It must match the name passed to insertChild/addChild and the
				// one returned by nameFor.
				powerSaving.setLegacyName("powerSaving");
				if (index > -1) {
					insertChild(index, powerSaving, "powerSaving");
				} else {
					addChild(powerSaving, "powerSaving");
				}
			}
		}
	}

	/**
	 * Gets the power saving.
	 *
	 * @return the power saving
	 */
	public BooleanValue getPowerSaving() {
		return powerSaving;
	}

	/**
	 * Read the value (of the corresponding Element) or obtain the default value
	 * if no Element exists.
	 *
	 * @return the entry of the Element or the default value if this Element is
	 * missing
	 */
	public boolean isShowShop() {
		// An absent element reads as true. For example, after setShowShop((BooleanValue) null)
		// removes the element, this returns true even if the element last held false.
		return showShop != null ? showShop.getValue() : true;
	}

	/**
	 * Set the value (of the corresponding Element) - creating and/or inserting
	 * the Element if necessary.
	 *
	 * @param value the value for the Elements content
	 */
	public void setShowShop(boolean value){
		// An existing element is updated in place and keeps its position. Only this branch calls
		// setEditable(true); a freshly created BooleanValue keeps whatever editability its
		// constructor gives it.
		if (showShop != null) {
			showShop.setValue(value);
			showShop.setEditable(true);
		} else {
			// The new value is built with this as parent and attached through the BooleanValue
			// overload, so it is appended after the existing children.
			setShowShop(new BooleanValue(this, value));
		}
	}

	/**
	 * Sets the show shop.
	 *
	 * @param value the new show shop
	 */
	public void setShowShop(BooleanValue value) {
		// Passing null removes the element, and isShowShop() then falls back to true.
		if (showShop != value) {
			int index = -1;
			if (showShop != null) {
				index = getChildren().indexOf(showShop);
				this.removeChildAt(index, "showShop");
			}
			showShop = value;
			if (showShop != null) {
				showShop.setLegacyName("showShop");
				if (index > -1) {
					insertChild(index, showShop, "showShop");
				} else {
					addChild(showShop, "showShop");
				}
			}
		}
	}

	/**
	 * Gets the show shop.
	 *
	 * @return the show shop
	 */
	public BooleanValue getShowShop() {
		return showShop;
	}

	/**
	 * Gets the migration.
	 *
	 * @return the migration
	 */
	public MigrationSettings getMigration() {
		return migration;
	}

	/**
	 * Sets the migration.
	 *
	 * @param node the new migration
	 */
	public void setMigration(MigrationSettings node) {
		// Replaces the migration child at its old slot. createMigration routes through here.
		if (this.migration != node) {
			int index = -1;
			if (this.migration != null) {
				index = getChildren().indexOf(this.migration);
				this.migration = node;
				removeChildAt(index, "migration");
			} else {
				this.migration = node;
			}
			if (index > -1) {
				insertChild(index, migration, "migration");
			} else {
				addChild(this.migration, "migration");
			}
		}
	}


	/**
	 * Sets the big menu text.
	 *
	 * @param value the new big menu text
	 */
	public void setBigMenuText(BooleanValue value) {
		// Same pattern as setPowerSaving: identity check, remove at the old slot, assign, set the
		// legacy name, then reinsert or append. Null just removes.
		if (bigMenuText != value) {
			int index = -1;
			if (bigMenuText != null) {
				index = getChildren().indexOf(bigMenuText);
				this.removeChildAt(index, "bigMenuText");
			}
			bigMenuText = value;
			if (bigMenuText != null) {
				bigMenuText.setLegacyName("bigMenuText");
				if (index > -1) {
					insertChild(index, bigMenuText, "bigMenuText");
				} else {
					addChild(bigMenuText, "bigMenuText");
				}
			}
		}
	}

	/**
	 * Gets the big menu text.
	 *
	 * @return the big menu text
	 */
	public BooleanValue getBigMenuText() {
		return bigMenuText;
	}

	/**
	 * Sets the big device menu text.
	 *
	 * @param value the new big device menu text
	 */
	public void setBigDeviceMenuText(BooleanValue value) {
		// Same replace-in-place rules as setPowerSaving. The child and legacy name are both
		// "bigDeviceMenuText".
		if (bigDeviceMenuText != value) {
			int index = -1;
			if (bigDeviceMenuText != null) {
				index = getChildren().indexOf(bigDeviceMenuText);
				this.removeChildAt(index, "bigDeviceMenuText");
			}
			bigDeviceMenuText = value;
			if (bigDeviceMenuText != null) {
				bigDeviceMenuText.setLegacyName("bigDeviceMenuText");
				if (index > -1) {
					insertChild(index, bigDeviceMenuText, "bigDeviceMenuText");
				} else {
					addChild(bigDeviceMenuText, "bigDeviceMenuText");
				}
			}
		}
	}

	/**
	 * Gets the big device menu text.
	 *
	 * @return the big device menu text
	 */
	public BooleanValue getBigDeviceMenuText() {
		return bigDeviceMenuText;
	}

	/**
	 * Sets the show volume info on ipod.
	 *
	 * @param value the new show volume info on ipod
	 */
	public void setShowVolumeInfoOnIpod(BooleanValue value) {
		// Replaces at the old index. A null value only removes, and the getter then returns null.
		if (showVolumeInfoOnIpod != value) {
			int index = -1;
			if (showVolumeInfoOnIpod != null) {
				index = getChildren().indexOf(showVolumeInfoOnIpod);
				this.removeChildAt(index, "showVolumeInfoOnIpod");
			}
			showVolumeInfoOnIpod = value;
			if (showVolumeInfoOnIpod != null) {
				showVolumeInfoOnIpod.setLegacyName("showVolumeInfoOnIpod");
				if (index > -1) {
					insertChild(index, showVolumeInfoOnIpod, "showVolumeInfoOnIpod");
				} else {
					addChild(showVolumeInfoOnIpod, "showVolumeInfoOnIpod");
				}
			}
		}
	}

	/**
	 * Gets the show volume info on ipod.
	 *
	 * @return the show volume info on ipod
	 */
	public BooleanValue getShowVolumeInfoOnIpod() {
		return showVolumeInfoOnIpod;
	}

	/**
	 * Sets the show volume button in menu on ipad.
	 *
	 * @param value the new show volume button in menu on ipad
	 */
	public void setShowVolumeButtonInMenuOnIpad(BooleanValue value) {
		// Same pattern as setPowerSaving. The names used here must match the branch in nameFor.
		if (showVolumeButtonInMenuOnIpad != value) {
			int index = -1;
			if (showVolumeButtonInMenuOnIpad != null) {
				index = getChildren().indexOf(showVolumeButtonInMenuOnIpad);
				this.removeChildAt(index, "showVolumeButtonInMenuOnIpad");
			}
			showVolumeButtonInMenuOnIpad = value;
			if (showVolumeButtonInMenuOnIpad != null) {
				showVolumeButtonInMenuOnIpad.setLegacyName("showVolumeButtonInMenuOnIpad");
				if (index > -1) {
					insertChild(index, showVolumeButtonInMenuOnIpad, "showVolumeButtonInMenuOnIpad");
				} else {
					addChild(showVolumeButtonInMenuOnIpad, "showVolumeButtonInMenuOnIpad");
				}
			}
		}
	}

	/**
	 * Gets the show volume button in menu on ipad.
	 *
	 * @return the show volume button in menu on ipad
	 */
	public BooleanValue getShowVolumeButtonInMenuOnIpad() {
		return showVolumeButtonInMenuOnIpad;
	}

	/**
	 * Sets the hide online sources if offline.
	 *
	 * @param value the new hide online sources if offline
	 */
	public void setHideOnlineSourcesIfOffline(BooleanValue value) {
		// Identity check first, then remove-assign-reinsert so the element keeps its place.
		if (hideOnlineSourcesIfOffline != value) {
			int index = -1;
			if (hideOnlineSourcesIfOffline != null) {
				index = getChildren().indexOf(hideOnlineSourcesIfOffline);
				this.removeChildAt(index, "hideOnlineSourcesIfOffline");
			}
			hideOnlineSourcesIfOffline = value;
			if (hideOnlineSourcesIfOffline != null) {
				hideOnlineSourcesIfOffline.setLegacyName("hideOnlineSourcesIfOffline");
				if (index > -1) {
					insertChild(index, hideOnlineSourcesIfOffline, "hideOnlineSourcesIfOffline");
				} else {
					addChild(hideOnlineSourcesIfOffline, "hideOnlineSourcesIfOffline");
				}
			}
		}
	}

	/**
	 * Gets the hide online sources if offline.
	 *
	 * @return the hide online sources if offline
	 */
	public BooleanValue getHideOnlineSourcesIfOffline() {
		return hideOnlineSourcesIfOffline;
	}

	/**
	 * Sets the fade in source dialogs.
	 *
	 * @param value the new fade in source dialogs
	 */
	public void setFadeInSourceDialogs(BooleanValue value) {
		// Same replace-in-place rules. Passing null removes the child without a substitute.
		if (fadeInSourceDialogs != value) {
			int index = -1;
			if (fadeInSourceDialogs != null) {
				index = getChildren().indexOf(fadeInSourceDialogs);
				this.removeChildAt(index, "fadeInSourceDialogs");
			}
			fadeInSourceDialogs = value;
			if (fadeInSourceDialogs != null) {
				fadeInSourceDialogs.setLegacyName("fadeInSourceDialogs");
				if (index > -1) {
					insertChild(index, fadeInSourceDialogs, "fadeInSourceDialogs");
				} else {
					addChild(fadeInSourceDialogs, "fadeInSourceDialogs");
				}
			}
		}
	}

	/**
	 * Gets the fade in source dialogs.
	 *
	 * @return the fade in source dialogs
	 */
	public BooleanValue getFadeInSourceDialogs() {
		return fadeInSourceDialogs;
	}

	/**
	 * Read the value (of the corresponding Element) or obtain the default value
	 * if no Element exists.
	 *
	 * @return the entry of the Element or the default value if this Element is
	 * missing
	 */
	public boolean isChangeMenusOnTapStage() {
		// An absent element reads as true, so clearing it turns the behaviour on rather than off.
		return changeMenusOnTapStage != null ? changeMenusOnTapStage.getValue() : true;
	}

	/**
	 * Set the value (of the corresponding Element) - creating and/or inserting
	 * the Element if necessary.
	 *
	 * @param value the value for the Elements content
	 */
	public void setChangeMenusOnTapStage(boolean value){
		// Updates the existing element in place and marks it editable. Otherwise it creates one,
		// which is appended at the end.
		if (changeMenusOnTapStage != null) {
			changeMenusOnTapStage.setValue(value);
			changeMenusOnTapStage.setEditable(true);
		} else {
			setChangeMenusOnTapStage(new BooleanValue(this, value));
		}
	}

	/**
	 * Sets the change menus on tap stage.
	 *
	 * @param value the new change menus on tap stage
	 */
	public void setChangeMenusOnTapStage(BooleanValue value) {
		// Passing null removes the element, after which isChangeMenusOnTapStage() reports true.
		if (changeMenusOnTapStage != value) {
			int index = -1;
			if (changeMenusOnTapStage != null) {
				index = getChildren().indexOf(changeMenusOnTapStage);
				this.removeChildAt(index, "changeMenusOnTapStage");
			}
			changeMenusOnTapStage = value;
			if (changeMenusOnTapStage != null) {
				changeMenusOnTapStage.setLegacyName("changeMenusOnTapStage");
				if (index > -1) {
					insertChild(index, changeMenusOnTapStage, "changeMenusOnTapStage");
				} else {
					addChild(changeMenusOnTapStage, "changeMenusOnTapStage");
				}
			}
		}
	}

	/**
	 * Gets the change menus on tap stage.
	 *
	 * @return the change menus on tap stage
	 */
	public BooleanValue getChangeMenusOnTapStage() {
		return changeMenusOnTapStage;
	}

	/**
	 * Sets the check if online on startup.
	 *
	 * @param value the new check if online on startup
	 */
	public void setCheckIfOnlineOnStartup(BooleanValue value) {
		// Same pattern as setPowerSaving. The position is kept when replacing.
		if (checkIfOnlineOnStartup != value) {
			int index = -1;
			if (checkIfOnlineOnStartup != null) {
				index = getChildren().indexOf(checkIfOnlineOnStartup);
				this.removeChildAt(index, "checkIfOnlineOnStartup");
			}
			checkIfOnlineOnStartup = value;
			if (checkIfOnlineOnStartup != null) {
				checkIfOnlineOnStartup.setLegacyName("checkIfOnlineOnStartup");
				if (index > -1) {
					insertChild(index, checkIfOnlineOnStartup, "checkIfOnlineOnStartup");
				} else {
					addChild(checkIfOnlineOnStartup, "checkIfOnlineOnStartup");
				}
			}
		}
	}

	/**
	 * Gets the check if online on startup.
	 *
	 * @return the check if online on startup
	 */
	public BooleanValue getCheckIfOnlineOnStartup() {
		return checkIfOnlineOnStartup;
	}

	/**
	 * Sets the resolve aiplay ip from bonjour.
	 *
	 * @param value the new resolve aiplay ip from bonjour
	 */
	public void setResolveAiplayIpFromBonjour(BooleanValue value) {
		// Remove, assign, set the legacy name, reinsert. The name string must stay identical to
		// the one in nameFor.
		if (resolveAiplayIpFromBonjour != value) {
			int index = -1;
			if (resolveAiplayIpFromBonjour != null) {
				index = getChildren().indexOf(resolveAiplayIpFromBonjour);
				this.removeChildAt(index, "resolveAiplayIpFromBonjour");
			}
			resolveAiplayIpFromBonjour = value;
			if (resolveAiplayIpFromBonjour != null) {
				resolveAiplayIpFromBonjour.setLegacyName("resolveAiplayIpFromBonjour");
				if (index > -1) {
					insertChild(index, resolveAiplayIpFromBonjour, "resolveAiplayIpFromBonjour");
				} else {
					addChild(resolveAiplayIpFromBonjour, "resolveAiplayIpFromBonjour");
				}
			}
		}
	}

	/**
	 * Gets the resolve aiplay ip from bonjour.
	 *
	 * @return the resolve aiplay ip from bonjour
	 */
	public BooleanValue getResolveAiplayIpFromBonjour() {
		return resolveAiplayIpFromBonjour;
	}

	/**
	 * Sets the allow flash light if available.
	 *
	 * @param value the new allow flash light if available
	 */
	public void setAllowFlashLightIfAvailable(BooleanValue value) {
		// Same replace-in-place rules as setPowerSaving.
		if (allowFlashLightIfAvailable != value) {
			int index = -1;
			if (allowFlashLightIfAvailable != null) {
				index = getChildren().indexOf(allowFlashLightIfAvailable);
				this.removeChildAt(index, "allowFlashLightIfAvailable");
			}
			allowFlashLightIfAvailable = value;
			if (allowFlashLightIfAvailable != null) {
				allowFlashLightIfAvailable.setLegacyName("allowFlashLightIfAvailable");
				if (index > -1) {
					insertChild(index, allowFlashLightIfAvailable, "allowFlashLightIfAvailable");
				} else {
					addChild(allowFlashLightIfAvailable, "allowFlashLightIfAvailable");
				}
			}
		}
	}

	/**
	 * Gets the allow flash light if available.
	 *
	 * @return the allow flash light if available
	 */
	public BooleanValue getAllowFlashLightIfAvailable() {
		return allowFlashLightIfAvailable;
	}

	/**
	 * Sets the show flash warning.
	 *
	 * @param value the new show flash warning
	 */
	public void setShowFlashWarning(BooleanValue value) {
		// Identity-based replace that keeps the old slot. Null only removes.
		if (showFlashWarning != value) {
			int index = -1;
			if (showFlashWarning != null) {
				index = getChildren().indexOf(showFlashWarning);
				this.removeChildAt(index, "showFlashWarning");
			}
			showFlashWarning = value;
			if (showFlashWarning != null) {
				showFlashWarning.setLegacyName("showFlashWarning");
				if (index > -1) {
					insertChild(index, showFlashWarning, "showFlashWarning");
				} else {
					addChild(showFlashWarning, "showFlashWarning");
				}
			}
		}
	}

	/**
	 * Gets the show flash warning.
	 *
	 * @return the show flash warning
	 */
	public BooleanValue getShowFlashWarning() {
		return showFlashWarning;
	}

	/**
	 * Read the value (of the corresponding Element) or obtain the default value
	 * if no Element exists.
	 *
	 * @return the entry of the Element or the default value if this Element is
	 * missing
	 */
	public boolean isXLargeDisplay() {
		// Defaults to true when no element exists, so false must be stored explicitly.
		return xLargeDisplay != null ? xLargeDisplay.getValue() : true;
	}

	/**
	 * Set the value (of the corresponding Element) - creating and/or inserting
	 * the Element if necessary.
	 *
	 * @param value the value for the Elements content
	 */
	public void setXLargeDisplay(boolean value){
		// Same update-or-create rule as setShowShop(boolean). Only an existing element gets
		// setEditable(true).
		if (xLargeDisplay != null) {
			xLargeDisplay.setValue(value);
			xLargeDisplay.setEditable(true);
		} else {
			setXLargeDisplay(new BooleanValue(this, value));
		}
	}

	/**
	 * Sets the x large display.
	 *
	 * @param value the new x large display
	 */
	public void setXLargeDisplay(BooleanValue value) {
		// Passing null drops the element, and isXLargeDisplay() goes back to true.
		if (xLargeDisplay != value) {
			int index = -1;
			if (xLargeDisplay != null) {
				index = getChildren().indexOf(xLargeDisplay);
				this.removeChildAt(index, "xLargeDisplay");
			}
			xLargeDisplay = value;
			if (xLargeDisplay != null) {
				xLargeDisplay.setLegacyName("xLargeDisplay");
				if (index > -1) {
					insertChild(index, xLargeDisplay, "xLargeDisplay");
				} else {
					addChild(xLargeDisplay, "xLargeDisplay");
				}
			}
		}
	}

	/**
	 * Gets the x large display.
	 *
	 * @return the x large display
	 */
	public BooleanValue getXLargeDisplay() {
		return xLargeDisplay;
	}

	/**
	 * Read the value (of the corresponding Element) or obtain the default value
	 * if no Element exists.
	 *
	 * @return the entry of the Element or the default value if this Element is
	 * missing
	 */
	public boolean isLandscape() {
		// A missing element counts as true. Example: a fresh settings object reports landscape.
		return landscape != null ? landscape.getValue() : true;
	}

	/**
	 * Set the value (of the corresponding Element) - creating and/or inserting
	 * the Element if necessary.
	 *
	 * @param value the value for the Elements content
	 */
	public void setLandscape(boolean value){
		// The existing element is reused so its position stays fixed. A new one is appended after
		// all current children.
		if (landscape != null) {
			landscape.setValue(value);
			landscape.setEditable(true);
		} else {
			setLandscape(new BooleanValue(this, value));
		}
	}

	/**
	 * Sets the landscape.
	 *
	 * @param value the new landscape
	 */
	public void setLandscape(BooleanValue value) {
		// Clearing with null makes isLandscape() return true again, not false.
		if (landscape != value) {
			int index = -1;
			if (landscape != null) {
				index = getChildren().indexOf(landscape);
				this.removeChildAt(index, "landscape");
			}
			landscape = value;
			if (landscape != null) {
				landscape.setLegacyName("landscape");
				if (index > -1) {
					insertChild(index, landscape, "landscape");
				} else {
					addChild(landscape, "landscape");
				}
			}
		}
	}

	/**
	 * Gets the landscape.
	 *
	 * @return the landscape
	 */
	public BooleanValue getLandscape() {
		return landscape;
	}

	/**
	 * Read the value (of the corresponding Element) or obtain the default value
	 * if no Element exists.
	 *
	 * @return the entry of the Element or the default value if this Element is
	 * missing
	 */
	public boolean isShowTrash() {
		// An absent element reads as true.
		return showTrash != null ? showTrash.getValue() : true;
	}

	/**
	 * Set the value (of the corresponding Element) - creating and/or inserting
	 * the Element if necessary.
	 *
	 * @param value the value for the Elements content
	 */
	public void setShowTrash(boolean value){
		// Update in place when present; otherwise create and append. setEditable(true) runs only
		// on the update path.
		if (showTrash != null) {
			showTrash.setValue(value);
			showTrash.setEditable(true);
		} else {
			setShowTrash(new BooleanValue(this, value));
		}
	}

	/**
	 * Sets the show trash.
	 *
	 * @param value the new show trash
	 */
	public void setShowTrash(BooleanValue value) {
		// A null value removes the element, restoring the true default of isShowTrash().
		if (showTrash != value) {
			int index = -1;
			if (showTrash != null) {
				index = getChildren().indexOf(showTrash);
				this.removeChildAt(index, "showTrash");
			}
			showTrash = value;
			if (showTrash != null) {
				showTrash.setLegacyName("showTrash");
				if (index > -1) {
					insertChild(index, showTrash, "showTrash");
				} else {
					addChild(showTrash, "showTrash");
				}
			}
		}
	}

	/**
	 * Gets the show trash.
	 *
	 * @return the show trash
	 */
	public BooleanValue getShowTrash() {
		return showTrash;
	}

	/**
	 * Read the value (of the corresponding Element) or obtain the default value
	 * if no Element exists.
	 *
	 * @return the entry of the Element or the default value if this Element is
	 * missing
	 */
	public boolean isResetSearchWhenChangingTabs() {
		// Defaults to true without an element.
		return resetSearchWhenChangingTabs != null ? resetSearchWhenChangingTabs.getValue() : true;
	}

	/**
	 * Set the value (of the corresponding Element) - creating and/or inserting
	 * the Element if necessary.
	 *
	 * @param value the value for the Elements content
	 */
	public void setResetSearchWhenChangingTabs(boolean value){
		// Reuses the existing element when there is one, so repeated calls never add a second
		// child.
		if (resetSearchWhenChangingTabs != null) {
			resetSearchWhenChangingTabs.setValue(value);
			resetSearchWhenChangingTabs.setEditable(true);
		} else {
			setResetSearchWhenChangingTabs(new BooleanValue(this, value));
		}
	}

	/**
	 * Sets the reset search when changing tabs.
	 *
	 * @param value the new reset search when changing tabs
	 */
	public void setResetSearchWhenChangingTabs(BooleanValue value) {
		// Passing null reverts isResetSearchWhenChangingTabs() to true.
		if (resetSearchWhenChangingTabs != value) {
			int index = -1;
			if (resetSearchWhenChangingTabs != null) {
				index = getChildren().indexOf(resetSearchWhenChangingTabs);
				this.removeChildAt(index, "resetSearchWhenChangingTabs");
			}
			resetSearchWhenChangingTabs = value;
			if (resetSearchWhenChangingTabs != null) {
				resetSearchWhenChangingTabs.setLegacyName("resetSearchWhenChangingTabs");
				if (index > -1) {
					insertChild(index, resetSearchWhenChangingTabs, "resetSearchWhenChangingTabs");
				} else {
					addChild(resetSearchWhenChangingTabs, "resetSearchWhenChangingTabs");
				}
			}
		}
	}

	/**
	 * Gets the reset search when changing tabs.
	 *
	 * @return the reset search when changing tabs
	 */
	public BooleanValue getResetSearchWhenChangingTabs() {
		return resetSearchWhenChangingTabs;
	}

	/**
	 * Read the value (of the corresponding Element) or obtain the default value
	 * if no Element exists.
	 *
	 * @return the entry of the Element or the default value if this Element is
	 * missing
	 */
	public boolean isAskBeforeClosingApp() {
		// Missing element means true, so the app asks by default.
		return askBeforeClosingApp != null ? askBeforeClosingApp.getValue() : true;
	}

	/**
	 * Set the value (of the corresponding Element) - creating and/or inserting
	 * the Element if necessary.
	 *
	 * @param value the value for the Elements content
	 */
	public void setAskBeforeClosingApp(boolean value){
		// Update-or-create: an existing element is changed and marked editable, otherwise a new
		// one is appended.
		if (askBeforeClosingApp != null) {
			askBeforeClosingApp.setValue(value);
			askBeforeClosingApp.setEditable(true);
		} else {
			setAskBeforeClosingApp(new BooleanValue(this, value));
		}
	}

	/**
	 * Sets the ask before closing app.
	 *
	 * @param value the new ask before closing app
	 */
	public void setAskBeforeClosingApp(BooleanValue value) {
		// With null the element is removed and isAskBeforeClosingApp() returns true.
		if (askBeforeClosingApp != value) {
			int index = -1;
			if (askBeforeClosingApp != null) {
				index = getChildren().indexOf(askBeforeClosingApp);
				this.removeChildAt(index, "askBeforeClosingApp");
			}
			askBeforeClosingApp = value;
			if (askBeforeClosingApp != null) {
				askBeforeClosingApp.setLegacyName("askBeforeClosingApp");
				if (index > -1) {
					insertChild(index, askBeforeClosingApp, "askBeforeClosingApp");
				} else {
					addChild(askBeforeClosingApp, "askBeforeClosingApp");
				}
			}
		}
	}

	/**
	 * Gets the ask before closing app.
	 *
	 * @return the ask before closing app
	 */
	public BooleanValue getAskBeforeClosingApp() {
		return askBeforeClosingApp;
	}

	/**
	 * Sets the show clock in menu.
	 *
	 * @param value the new show clock in menu
	 */
	public void setShowClockInMenu(BooleanValue value) {
		// Same pattern as setPowerSaving.
		if (showClockInMenu != value) {
			int index = -1;
			if (showClockInMenu != null) {
				index = getChildren().indexOf(showClockInMenu);
				this.removeChildAt(index, "showClockInMenu");
			}
			showClockInMenu = value;
			if (showClockInMenu != null) {
				showClockInMenu.setLegacyName("showClockInMenu");
				if (index > -1) {
					insertChild(index, showClockInMenu, "showClockInMenu");
				} else {
					addChild(showClockInMenu, "showClockInMenu");
				}
			}
		}
	}

	/**
	 * Gets the show clock in menu.
	 *
	 * @return the show clock in menu
	 */
	public BooleanValue getShowClockInMenu() {
		return showClockInMenu;
	}

	/**
	 * Sets the show clock in playlist dialog.
	 *
	 * @param value the new show clock in playlist dialog
	 */
	public void setShowClockInPlaylistDialog(BooleanValue value) {
		// Replaces the child at its previous index, or appends when none existed.
		if (showClockInPlaylistDialog != value) {
			int index = -1;
			if (showClockInPlaylistDialog != null) {
				index = getChildren().indexOf(showClockInPlaylistDialog);
				this.removeChildAt(index, "showClockInPlaylistDialog");
			}
			showClockInPlaylistDialog = value;
			if (showClockInPlaylistDialog != null) {
				showClockInPlaylistDialog.setLegacyName("showClockInPlaylistDialog");
				if (index > -1) {
					insertChild(index, showClockInPlaylistDialog, "showClockInPlaylistDialog");
				} else {
					addChild(showClockInPlaylistDialog, "showClockInPlaylistDialog");
				}
			}
		}
	}

	/**
	 * Gets the show clock in playlist dialog.
	 *
	 * @return the show clock in playlist dialog
	 */
	public BooleanValue getShowClockInPlaylistDialog() {
		return showClockInPlaylistDialog;
	}

	/**
	 * Sets the show battery state.
	 *
	 * @param value the new show battery state
	 */
	public void setShowBatteryState(BooleanValue value) {
		// Same replace-in-place rules. A null value leaves no element behind.
		if (showBatteryState != value) {
			int index = -1;
			if (showBatteryState != null) {
				index = getChildren().indexOf(showBatteryState);
				this.removeChildAt(index, "showBatteryState");
			}
			showBatteryState = value;
			if (showBatteryState != null) {
				showBatteryState.setLegacyName("showBatteryState");
				if (index > -1) {
					insertChild(index, showBatteryState, "showBatteryState");
				} else {
					addChild(showBatteryState, "showBatteryState");
				}
			}
		}
	}

	/**
	 * Gets the show battery state.
	 *
	 * @return the show battery state
	 */
	public BooleanValue getShowBatteryState() {
		return showBatteryState;
	}

	/**
	 * Gets the remote melririx config.
	 *
	 * @return the remote melririx config
	 */
	public RemoteConfig getRemoteMelririxConfig() {
		return remoteMelririxConfig;
	}

	/**
	 * Sets the remote melririx config.
	 *
	 * @param node the new remote melririx config
	 */
	public void setRemoteMelririxConfig(RemoteConfig node) {
		// Reached from createRemoteMelririxConfig. Same identity check and slot reuse as setDevices.
		if (this.remoteMelririxConfig != node) {
			int index = -1;
			if (this.remoteMelririxConfig != null) {
				index = getChildren().indexOf(this.remoteMelririxConfig);
				this.remoteMelririxConfig = node;
				removeChildAt(index, "remoteMelririxConfig");
			} else {
				this.remoteMelririxConfig = node;
			}
			if (index > -1) {
				insertChild(index, remoteMelririxConfig, "remoteMelririxConfig");
			} else {
				addChild(remoteMelririxConfig, "remoteMelririxConfig");
			}
		}
	}

	/**
	 * Sets the improved performance.
	 *
	 * @param value the new improved performance
	 */
	public void setImprovedPerformance(BooleanValue value) {
		// Same pattern as setPowerSaving.
		if (improvedPerformance != value) {
			int index = -1;
			if (improvedPerformance != null) {
				index = getChildren().indexOf(improvedPerformance);
				this.removeChildAt(index, "improvedPerformance");
			}
			improvedPerformance = value;
			if (improvedPerformance != null) {
				improvedPerformance.setLegacyName("improvedPerformance");
				if (index > -1) {
					insertChild(index, improvedPerformance, "improvedPerformance");
				} else {
					addChild(improvedPerformance, "improvedPerformance");
				}
			}
		}
	}

	/**
	 * Gets the improved performance.
	 *
	 * @return the improved performance
	 */
	public BooleanValue getImprovedPerformance() {
		return improvedPerformance;
	}

	/**
	 * Sets the keep running on phone call.
	 *
	 * @param value the new keep running on phone call
	 */
	public void setKeepRunningOnPhoneCall(BooleanValue value) {
		// Identity check, then remove-assign-reinsert at the same index.
		if (keepRunningOnPhoneCall != value) {
			int index = -1;
			if (keepRunningOnPhoneCall != null) {
				index = getChildren().indexOf(keepRunningOnPhoneCall);
				this.removeChildAt(index, "keepRunningOnPhoneCall");
			}
			keepRunningOnPhoneCall = value;
			if (keepRunningOnPhoneCall != null) {
				keepRunningOnPhoneCall.setLegacyName("keepRunningOnPhoneCall");
				if (index > -1) {
					insertChild(index, keepRunningOnPhoneCall, "keepRunningOnPhoneCall");
				} else {
					addChild(keepRunningOnPhoneCall, "keepRunningOnPhoneCall");
				}
			}
		}
	}

	/**
	 * Gets the keep running on phone call.
	 *
	 * @return the keep running on phone call
	 */
	public BooleanValue getKeepRunningOnPhoneCall() {
		return keepRunningOnPhoneCall;
	}

	/**
	 * Sets the act as airplay remote handler.
	 *
	 * @param value the new act as airplay remote handler
	 */
	public void setActAsAirplayRemoteHandler(BooleanValue value) {
		// Same replace-in-place rules as setPowerSaving.
		if (actAsAirplayRemoteHandler != value) {
			int index = -1;
			if (actAsAirplayRemoteHandler != null) {
				index = getChildren().indexOf(actAsAirplayRemoteHandler);
				this.removeChildAt(index, "actAsAirplayRemoteHandler");
			}
			actAsAirplayRemoteHandler = value;
			if (actAsAirplayRemoteHandler != null) {
				actAsAirplayRemoteHandler.setLegacyName("actAsAirplayRemoteHandler");
				if (index > -1) {
					insertChild(index, actAsAirplayRemoteHandler, "actAsAirplayRemoteHandler");
				} else {
					addChild(actAsAirplayRemoteHandler, "actAsAirplayRemoteHandler");
				}
			}
		}
	}

	/**
	 * Gets the act as airplay remote handler.
	 *
	 * @return the act as airplay remote handler
	 */
	public BooleanValue getActAsAirplayRemoteHandler() {
		return actAsAirplayRemoteHandler;
	}

	/**
	 * Sets the terminate app when home pressed and no playback running.
	 *
	 * @param value the new terminate app when home pressed and no playback running
	 */
	public void setTerminateAppWhenHomePressedAndNoPlaybackRunning(BooleanValue value) {
		// Same pattern. The long name is used identically as legacy name, child name and nameFor
		// result.
		if (terminateAppWhenHomePressedAndNoPlaybackRunning != value) {
			int index = -1;
			if (terminateAppWhenHomePressedAndNoPlaybackRunning != null) {
				index = getChildren().indexOf(terminateAppWhenHomePressedAndNoPlaybackRunning);
				this.removeChildAt(index, "terminateAppWhenHomePressedAndNoPlaybackRunning");
			}
			terminateAppWhenHomePressedAndNoPlaybackRunning = value;
			if (terminateAppWhenHomePressedAndNoPlaybackRunning != null) {
				terminateAppWhenHomePressedAndNoPlaybackRunning.setLegacyName("terminateAppWhenHomePressedAndNoPlaybackRunning");
				if (index > -1) {
					insertChild(index, terminateAppWhenHomePressedAndNoPlaybackRunning, "terminateAppWhenHomePressedAndNoPlaybackRunning");
				} else {
					addChild(terminateAppWhenHomePressedAndNoPlaybackRunning, "terminateAppWhenHomePressedAndNoPlaybackRunning");
				}
			}
		}
	}

	/**
	 * Gets the terminate app when home pressed and no playback running.
	 *
	 * @return the terminate app when home pressed and no playback running
	 */
	public BooleanValue getTerminateAppWhenHomePressedAndNoPlaybackRunning() {
		return terminateAppWhenHomePressedAndNoPlaybackRunning;
	}

	/**
	 * Sets the autodetect airplay encryption mechanism.
	 *
	 * @param value the new autodetect airplay encryption mechanism
	 */
	public void setAutodetectAirplayEncryptionMechanism(BooleanValue value) {
		// Replaces at the old slot. Null only removes.
		if (autodetectAirplayEncryptionMechanism != value) {
			int index = -1;
			if (autodetectAirplayEncryptionMechanism != null) {
				index = getChildren().indexOf(autodetectAirplayEncryptionMechanism);
				this.removeChildAt(index, "autodetectAirplayEncryptionMechanism");
			}
			autodetectAirplayEncryptionMechanism = value;
			if (autodetectAirplayEncryptionMechanism != null) {
				autodetectAirplayEncryptionMechanism.setLegacyName("autodetectAirplayEncryptionMechanism");
				if (index > -1) {
					insertChild(index, autodetectAirplayEncryptionMechanism, "autodetectAirplayEncryptionMechanism");
				} else {
					addChild(autodetectAirplayEncryptionMechanism, "autodetectAirplayEncryptionMechanism");
				}
			}
		}
	}

	/**
	 * Gets the autodetect airplay encryption mechanism.
	 *
	 * @return the autodetect airplay encryption mechanism
	 */
	public BooleanValue getAutodetectAirplayEncryptionMechanism() {
		return autodetectAirplayEncryptionMechanism;
	}

	/**
	 * Read the value (of the corresponding Element) or obtain the default value
	 * if no Element exists.
	 *
	 * @return the entry of the Element or the default value if this Element is
	 * missing
	 */
	public boolean isEnableHapticFeedback() {
		// One of the flags that default to false. Clearing the element and storing false look the
		// same to callers.
		return enableHapticFeedback != null ? enableHapticFeedback.getValue() : false;
	}

	/**
	 * Set the value (of the corresponding Element) - creating and/or inserting
	 * the Element if necessary.
	 *
	 * @param value the value for the Elements content
	 */
	public void setEnableHapticFeedback(boolean value){
		// Same update-or-create rule. Only a pre-existing element is marked editable here.
		if (enableHapticFeedback != null) {
			enableHapticFeedback.setValue(value);
			enableHapticFeedback.setEditable(true);
		} else {
			setEnableHapticFeedback(new BooleanValue(this, value));
		}
	}

	/**
	 * Sets the enable haptic feedback.
	 *
	 * @param value the new enable haptic feedback
	 */
	public void setEnableHapticFeedback(BooleanValue value) {
		// Passing null removes the element; isEnableHapticFeedback() then reads false.
		if (enableHapticFeedback != value) {
			int index = -1;
			if (enableHapticFeedback != null) {
				index = getChildren().indexOf(enableHapticFeedback);
				this.removeChildAt(index, "enableHapticFeedback");
			}
			enableHapticFeedback = value;
			if (enableHapticFeedback != null) {
				enableHapticFeedback.setLegacyName("enableHapticFeedback");
				if (index > -1) {
					insertChild(index, enableHapticFeedback, "enableHapticFeedback");
				} else {
					addChild(enableHapticFeedback, "enableHapticFeedback");
				}
			}
		}
	}

	/**
	 * Gets the enable haptic feedback.
	 *
	 * @return the enable haptic feedback
	 */
	public BooleanValue getEnableHapticFeedback() {
		return enableHapticFeedback;
	}

	/**
	 * Sets the force x large layout.
	 *
	 * @param value the new force x large layout
	 */
	public void setForceXLargeLayout(BooleanValue value) {
		// Same replace-in-place rules as setPowerSaving.
		if (forceXLargeLayout != value) {
			int index = -1;
			if (forceXLargeLayout != null) {
				index = getChildren().indexOf(forceXLargeLayout);
				this.removeChildAt(index, "forceXLargeLayout");
			}
			forceXLargeLayout = value;
			if (forceXLargeLayout != null) {
				forceXLargeLayout.setLegacyName("forceXLargeLayout");
				if (index > -1) {
					insertChild(index, forceXLargeLayout, "forceXLargeLayout");
				} else {
					addChild(forceXLargeLayout, "forceXLargeLayout");
				}
			}
		}
	}

	/**
	 * Gets the force x large layout.
	 *
	 * @return the force x large layout
	 */
	public BooleanValue getForceXLargeLayout() {
		return forceXLargeLayout;
	}

	/**
	 * Read the value (of the corresponding Element) or obtain the default value
	 * if no Element exists.
	 *
	 * @return the entry of the Element or the default value if this Element is
	 * missing
	 */
	public boolean isKitchenRadioMode() {
		// An absent element reads as false.
		return kitchenRadioMode != null ? kitchenRadioMode.getValue() : false;
	}

	/**
	 * Set the value (of the corresponding Element) - creating and/or inserting
	 * the Element if necessary.
	 *
	 * @param value the value for the Elements content
	 */
	public void setKitchenRadioMode(boolean value){
		// Reuses any existing element; otherwise a new child is appended at the end.
		if (kitchenRadioMode != null) {
			kitchenRadioMode.setValue(value);
			kitchenRadioMode.setEditable(true);
		} else {
			setKitchenRadioMode(new BooleanValue(this, value));
		}
	}

	/**
	 * Sets the kitchen radio mode.
	 *
	 * @param value the new kitchen radio mode
	 */
	public void setKitchenRadioMode(BooleanValue value) {
		// A null value clears the element, leaving isKitchenRadioMode() at false.
		if (kitchenRadioMode != value) {
			int index = -1;
			if (kitchenRadioMode != null) {
				index = getChildren().indexOf(kitchenRadioMode);
				this.removeChildAt(index, "kitchenRadioMode");
			}
			kitchenRadioMode = value;
			if (kitchenRadioMode != null) {
				kitchenRadioMode.setLegacyName("kitchenRadioMode");
				if (index > -1) {
					insertChild(index, kitchenRadioMode, "kitchenRadioMode");
				} else {
					addChild(kitchenRadioMode, "kitchenRadioMode");
				}
			}
		}
	}

	/**
	 * Gets the kitchen radio mode.
	 *
	 * @return the kitchen radio mode
	 */
	public BooleanValue getKitchenRadioMode() {
		return kitchenRadioMode;
	}

	/**
	 * Read the value (of the corresponding Element) or obtain the default value
	 * if no Element exists.
	 *
	 * @return the entry of the Element or the default value if this Element is
	 * missing
	 */
	public boolean isSynchEnabled() {
		// Defaults to true, unlike most Android-, audio- and error-related flags in this class.
		return synchEnabled != null ? synchEnabled.getValue() : true;
	}

	/**
	 * Set the value (of the corresponding Element) - creating and/or inserting
	 * the Element if necessary.
	 *
	 * @param value the value for the Elements content
	 */
	public void setSynchEnabled(boolean value){
		// An existing element is updated and marked editable. Otherwise it is created and
		// appended.
		if (synchEnabled != null) {
			synchEnabled.setValue(value);
			synchEnabled.setEditable(true);
		} else {
			setSynchEnabled(new BooleanValue(this, value));
		}
	}

	/**
	 * Sets the synch enabled.
	 *
	 * @param value the new synch enabled
	 */
	public void setSynchEnabled(BooleanValue value) {
		// Null removes the element, which turns isSynchEnabled() back to true.
		if (synchEnabled != value) {
			int index = -1;
			if (synchEnabled != null) {
				index = getChildren().indexOf(synchEnabled);
				this.removeChildAt(index, "synchEnabled");
			}
			synchEnabled = value;
			if (synchEnabled != null) {
				synchEnabled.setLegacyName("synchEnabled");
				if (index > -1) {
					insertChild(index, synchEnabled, "synchEnabled");
				} else {
					addChild(synchEnabled, "synchEnabled");
				}
			}
		}
	}

	/**
	 * Gets the synch enabled.
	 *
	 * @return the synch enabled
	 */
	public BooleanValue getSynchEnabled() {
		return synchEnabled;
	}

	/**
	 * Read the value (of the corresponding Element) or obtain the default value
	 * if no Element exists.
	 *
	 * @return the entry of the Element or the default value if this Element is
	 * missing
	 */
	public boolean isAndroidRestartDiscoveryRegularly() {
		// An absent element reads as true.
		return androidRestartDiscoveryRegularly != null ? androidRestartDiscoveryRegularly.getValue() : true;
	}

	/**
	 * Set the value (of the corresponding Element) - creating and/or inserting
	 * the Element if necessary.
	 *
	 * @param value the value for the Elements content
	 */
	public void setAndroidRestartDiscoveryRegularly(boolean value){
		// Same update-or-create rule as the other boolean setters.
		if (androidRestartDiscoveryRegularly != null) {
			androidRestartDiscoveryRegularly.setValue(value);
			androidRestartDiscoveryRegularly.setEditable(true);
		} else {
			setAndroidRestartDiscoveryRegularly(new BooleanValue(this, value));
		}
	}

	/**
	 * Sets the android restart discovery regularly.
	 *
	 * @param value the new android restart discovery regularly
	 */
	public void setAndroidRestartDiscoveryRegularly(BooleanValue value) {
		// Clearing with null restores the true default.
		if (androidRestartDiscoveryRegularly != value) {
			int index = -1;
			if (androidRestartDiscoveryRegularly != null) {
				index = getChildren().indexOf(androidRestartDiscoveryRegularly);
				this.removeChildAt(index, "androidRestartDiscoveryRegularly");
			}
			androidRestartDiscoveryRegularly = value;
			if (androidRestartDiscoveryRegularly != null) {
				androidRestartDiscoveryRegularly.setLegacyName("androidRestartDiscoveryRegularly");
				if (index > -1) {
					insertChild(index, androidRestartDiscoveryRegularly, "androidRestartDiscoveryRegularly");
				} else {
					addChild(androidRestartDiscoveryRegularly, "androidRestartDiscoveryRegularly");
				}
			}
		}
	}

	/**
	 * Gets the android restart discovery regularly.
	 *
	 * @return the android restart discovery regularly
	 */
	public BooleanValue getAndroidRestartDiscoveryRegularly() {
		return androidRestartDiscoveryRegularly;
	}

	/**
	 * Read the value (of the corresponding Element) or obtain the default value
	 * if no Element exists.
	 *
	 * @return the entry of the Element or the default value if this Element is
	 * missing
	 */
	public boolean isAndroidUseNsdService() {
		// An absent element reads as false.
		return androidUseNsdService != null ? androidUseNsdService.getValue() : false;
	}

	/**
	 * Set the value (of the corresponding Element) - creating and/or inserting
	 * the Element if necessary.
	 *
	 * @param value the value for the Elements content
	 */
	public void setAndroidUseNsdService(boolean value){
		// Reuses the existing element when present, so the child count never grows on repeated
		// calls.
		if (androidUseNsdService != null) {
			androidUseNsdService.setValue(value);
			androidUseNsdService.setEditable(true);
		} else {
			setAndroidUseNsdService(new BooleanValue(this, value));
		}
	}

	/**
	 * Sets the android use nsd service.
	 *
	 * @param value the new android use nsd service
	 */
	public void setAndroidUseNsdService(BooleanValue value) {
		// Passing null removes the element, and isAndroidUseNsdService() goes back to false.
		if (androidUseNsdService != value) {
			int index = -1;
			if (androidUseNsdService != null) {
				index = getChildren().indexOf(androidUseNsdService);
				this.removeChildAt(index, "androidUseNsdService");
			}
			androidUseNsdService = value;
			if (androidUseNsdService != null) {
				androidUseNsdService.setLegacyName("androidUseNsdService");
				if (index > -1) {
					insertChild(index, androidUseNsdService, "androidUseNsdService");
				} else {
					addChild(androidUseNsdService, "androidUseNsdService");
				}
			}
		}
	}

	/**
	 * Gets the android use nsd service.
	 *
	 * @return the android use nsd service
	 */
	public BooleanValue getAndroidUseNsdService() {
		return androidUseNsdService;
	}

	/**
	 * Gets the knx configuration.
	 *
	 * @return the knx configuration
	 */
	public KnxConfiguration getKnxConfiguration() {
		return knxConfiguration;
	}

	/**
	 * Sets the knx configuration.
	 *
	 * @param node the new knx configuration
	 */
	public void setKnxConfiguration(KnxConfiguration node) {
		// The KNX child is swapped at its previous index, or appended if none was attached.
		if (this.knxConfiguration != node) {
			int index = -1;
			if (this.knxConfiguration != null) {
				index = getChildren().indexOf(this.knxConfiguration);
				this.knxConfiguration = node;
				removeChildAt(index, "knxConfiguration");
			} else {
				this.knxConfiguration = node;
			}
			if (index > -1) {
				insertChild(index, knxConfiguration, "knxConfiguration");
			} else {
				addChild(knxConfiguration, "knxConfiguration");
			}
		}
	}

	/**
	 * Read the value (of the corresponding Element) or obtain the default value
	 * if no Element exists.
	 *
	 * @return the entry of the Element or the default value if this Element is
	 * missing
	 */
	public boolean isCurrentlyConfiguring() {
		// Reads false when no element is attached.
		return currentlyConfiguring != null ? currentlyConfiguring.getValue() : false;
	}

	/**
	 * Gets the currently configuring.
	 *
	 * @return the currently configuring
	 */
	public BooleanValue getCurrentlyConfiguring() {
		return currentlyConfiguring;
	}

	/**
	 * Sets the dont ask again for firmware update.
	 *
	 * @param value the new dont ask again for firmware update
	 */
	public void setDontAskAgainForFirmwareUpdate(StringValue value) {
		// A StringValue, but handled like the boolean elements: remove at the old slot, assign,
		// set the legacy name, then reinsert or append. Null only removes.
		if (dontAskAgainForFirmwareUpdate != value) {
			int index = -1;
			if (dontAskAgainForFirmwareUpdate != null) {
				index = getChildren().indexOf(dontAskAgainForFirmwareUpdate);
				this.removeChildAt(index, "dontAskAgainForFirmwareUpdate");
			}
			dontAskAgainForFirmwareUpdate = value;
			if (dontAskAgainForFirmwareUpdate != null) {
				dontAskAgainForFirmwareUpdate.setLegacyName("dontAskAgainForFirmwareUpdate");
				if (index > -1) {
					insertChild(index, dontAskAgainForFirmwareUpdate, "dontAskAgainForFirmwareUpdate");
				} else {
					addChild(dontAskAgainForFirmwareUpdate, "dontAskAgainForFirmwareUpdate");
				}
			}
		}
	}

	/**
	 * Gets the dont ask again for firmware update.
	 *
	 * @return the dont ask again for firmware update
	 */
	public StringValue getDontAskAgainForFirmwareUpdate() {
		return dontAskAgainForFirmwareUpdate;
	}

	/**
	 * Read the value (of the corresponding Element) or obtain the default value
	 * if no Element exists.
	 *
	 * @return the entry of the Element or the default value if this Element is
	 * missing
	 */
	public boolean isAndroidCorrectVolumeFactor() {
		// Defaults to false without an element.
		return androidCorrectVolumeFactor != null ? androidCorrectVolumeFactor.getValue() : false;
	}

	/**
	 * Set the value (of the corresponding Element) - creating and/or inserting
	 * the Element if necessary.
	 *
	 * @param value the value for the Elements content
	 */
	public void setAndroidCorrectVolumeFactor(boolean value){
		// Update in place, or create and append when absent. Only the update path sets editable.
		if (androidCorrectVolumeFactor != null) {
			androidCorrectVolumeFactor.setValue(value);
			androidCorrectVolumeFactor.setEditable(true);
		} else {
			setAndroidCorrectVolumeFactor(new BooleanValue(this, value));
		}
	}

	/**
	 * Sets the android correct volume factor.
	 *
	 * @param value the new android correct volume factor
	 */
	public void setAndroidCorrectVolumeFactor(BooleanValue value) {
		// A null value drops the element, giving false from isAndroidCorrectVolumeFactor().
		if (androidCorrectVolumeFactor != value) {
			int index = -1;
			if (androidCorrectVolumeFactor != null) {
				index = getChildren().indexOf(androidCorrectVolumeFactor);
				this.removeChildAt(index, "androidCorrectVolumeFactor");
			}
			androidCorrectVolumeFactor = value;
			if (androidCorrectVolumeFactor != null) {
				androidCorrectVolumeFactor.setLegacyName("androidCorrectVolumeFactor");
				if (index > -1) {
					insertChild(index, androidCorrectVolumeFactor, "androidCorrectVolumeFactor");
				} else {
					addChild(androidCorrectVolumeFactor, "androidCorrectVolumeFactor");
				}
			}
		}
	}

	/**
	 * Gets the android correct volume factor.
	 *
	 * @return the android correct volume factor
	 */
	public BooleanValue getAndroidCorrectVolumeFactor() {
		return androidCorrectVolumeFactor;
	}

	/**
	 * Sets the use native speaker.
	 *
	 * @param value the new use native speaker
	 */
	public void setUseNativeSpeaker(BooleanValue value) {
		// Same pattern as setPowerSaving.
		if (useNativeSpeaker != value) {
			int index = -1;
			if (useNativeSpeaker != null) {
				index = getChildren().indexOf(useNativeSpeaker);
				this.removeChildAt(index, "useNativeSpeaker");
			}
			useNativeSpeaker = value;
			if (useNativeSpeaker != null) {
				useNativeSpeaker.setLegacyName("useNativeSpeaker");
				if (index > -1) {
					insertChild(index, useNativeSpeaker, "useNativeSpeaker");
				} else {
					addChild(useNativeSpeaker, "useNativeSpeaker");
				}
			}
		}
	}

	/**
	 * Gets the use native speaker.
	 *
	 * @return the use native speaker
	 */
	public BooleanValue getUseNativeSpeaker() {
		return useNativeSpeaker;
	}

	/**
	 * Read the value (of the corresponding Element) or obtain the default value
	 * if no Element exists.
	 *
	 * @return the entry of the Element or the default value if this Element is
	 * missing
	 */
	public boolean isCompressAudio() {
		// Defaults to false without an element.
		return compressAudio != null ? compressAudio.getValue() : false;
	}

	/**
	 * Set the value (of the corresponding Element) - creating and/or inserting
	 * the Element if necessary.
	 *
	 * @param value the value for the Elements content
	 */
	public void setCompressAudio(boolean value){
		// Same update-or-create rule. A newly created element is appended after the existing
		// children.
		if (compressAudio != null) {
			compressAudio.setValue(value);
			compressAudio.setEditable(true);
		} else {
			setCompressAudio(new BooleanValue(this, value));
		}
	}

	/**
	 * Sets the compress audio.
	 *
	 * @param value the new compress audio
	 */
	public void setCompressAudio(BooleanValue value) {
		// Passing null removes the element, so isCompressAudio() reports false.
		if (compressAudio != value) {
			int index = -1;
			if (compressAudio != null) {
				index = getChildren().indexOf(compressAudio);
				this.removeChildAt(index, "compressAudio");
			}
			compressAudio = value;
			if (compressAudio != null) {
				compressAudio.setLegacyName("compressAudio");
				if (index > -1) {
					insertChild(index, compressAudio, "compressAudio");
				} else {
					addChild(compressAudio, "compressAudio");
				}
			}
		}
	}

	/**
	 * Gets the compress audio.
	 *
	 * @return the compress audio
	 */
	public BooleanValue getCompressAudio() {
		return compressAudio;
	}

	/**
	 * Read the value (of the corresponding Element) or obtain the default value
	 * if no Element exists.
	 *
	 * @return the entry of the Element or the default value if this Element is
	 * missing
	 */
	public boolean isShowSecondSpeakersMenu() {
		// An absent element reads as false.
		return showSecondSpeakersMenu != null ? showSecondSpeakersMenu.getValue() : false;
	}

	/**
	 * Set the value (of the corresponding Element) - creating and/or inserting
	 * the Element if necessary.
	 *
	 * @param value the value for the Elements content
	 */
	public void setShowSecondSpeakersMenu(boolean value){
		// Reuses any existing element and marks it editable; otherwise it creates and appends one.
		if (showSecondSpeakersMenu != null) {
			showSecondSpeakersMenu.setValue(value);
			showSecondSpeakersMenu.setEditable(true);
		} else {
			setShowSecondSpeakersMenu(new BooleanValue(this, value));
		}
	}

	/**
	 * Sets the show second speakers menu.
	 *
	 * @param value the new show second speakers menu
	 */
	public void setShowSecondSpeakersMenu(BooleanValue value) {
		// Null clears the element and isShowSecondSpeakersMenu() returns false.
		if (showSecondSpeakersMenu != value) {
			int index = -1;
			if (showSecondSpeakersMenu != null) {
				index = getChildren().indexOf(showSecondSpeakersMenu);
				this.removeChildAt(index, "showSecondSpeakersMenu");
			}
			showSecondSpeakersMenu = value;
			if (showSecondSpeakersMenu != null) {
				showSecondSpeakersMenu.setLegacyName("showSecondSpeakersMenu");
				if (index > -1) {
					insertChild(index, showSecondSpeakersMenu, "showSecondSpeakersMenu");
				} else {
					addChild(showSecondSpeakersMenu, "showSecondSpeakersMenu");
				}
			}
		}
	}

	/**
	 * Gets the show second speakers menu.
	 *
	 * @return the show second speakers menu
	 */
	public BooleanValue getShowSecondSpeakersMenu() {
		return showSecondSpeakersMenu;
	}

	/**
	 * Read the value (of the corresponding Element) or obtain the default value
	 * if no Element exists.
	 *
	 * @return the entry of the Element or the default value if this Element is
	 * missing
	 */
	public boolean isSwitchOffDeviceAndShowPopupWhenConnectionFails() {
		// Defaults to true, so without an element the switch-off-and-popup behaviour is on.
		return switchOffDeviceAndShowPopupWhenConnectionFails != null ? switchOffDeviceAndShowPopupWhenConnectionFails.getValue() : true;
	}

	/**
	 * Set the value (of the corresponding Element) - creating and/or inserting
	 * the Element if necessary.
	 *
	 * @param value the value for the Elements content
	 */
	public void setSwitchOffDeviceAndShowPopupWhenConnectionFails(boolean value){
		// Same update-or-create rule as setShowShop(boolean).
		if (switchOffDeviceAndShowPopupWhenConnectionFails != null) {
			switchOffDeviceAndShowPopupWhenConnectionFails.setValue(value);
			switchOffDeviceAndShowPopupWhenConnectionFails.setEditable(true);
		} else {
			setSwitchOffDeviceAndShowPopupWhenConnectionFails(new BooleanValue(this, value));
		}
	}

	/**
	 * Sets the switch off device and show popup when connection fails.
	 *
	 * @param value the new switch off device and show popup when connection fails
	 */
	public void setSwitchOffDeviceAndShowPopupWhenConnectionFails(BooleanValue value) {
		// Passing null removes the element and restores the true default.
		if (switchOffDeviceAndShowPopupWhenConnectionFails != value) {
			int index = -1;
			if (switchOffDeviceAndShowPopupWhenConnectionFails != null) {
				index = getChildren().indexOf(switchOffDeviceAndShowPopupWhenConnectionFails);
				this.removeChildAt(index, "switchOffDeviceAndShowPopupWhenConnectionFails");
			}
			switchOffDeviceAndShowPopupWhenConnectionFails = value;
			if (switchOffDeviceAndShowPopupWhenConnectionFails != null) {
				switchOffDeviceAndShowPopupWhenConnectionFails.setLegacyName("switchOffDeviceAndShowPopupWhenConnectionFails");
				if (index > -1) {
					insertChild(index, switchOffDeviceAndShowPopupWhenConnectionFails, "switchOffDeviceAndShowPopupWhenConnectionFails");
				} else {
					addChild(switchOffDeviceAndShowPopupWhenConnectionFails, "switchOffDeviceAndShowPopupWhenConnectionFails");
				}
			}
		}
	}

	/**
	 * Gets the switch off device and show popup when connection fails.
	 *
	 * @return the switch off device and show popup when connection fails
	 */
	public BooleanValue getSwitchOffDeviceAndShowPopupWhenConnectionFails() {
		return switchOffDeviceAndShowPopupWhenConnectionFails;
	}

	/**
	 * Gets the devices2.
	 *
	 * @return the devices2
	 */
	public Devices getDevices2() {
		return devices2;
	}

	/**
	 * Gets the migration2.
	 *
	 * @return the migration2
	 */
	public CompressAudioMigration getMigration2() {
		return migration2;
	}

	/**
	 * Sets the migration2.
	 *
	 * @param node the new migration2
	 */
	public void setMigration2(CompressAudioMigration node) {
		// The migration2 child is replaced in place. Passing the held instance again does nothing.
		if (this.migration2 != node) {
			int index = -1;
			if (this.migration2 != null) {
				index = getChildren().indexOf(this.migration2);
				this.migration2 = node;
				removeChildAt(index, "migration2");
			} else {
				this.migration2 = node;
			}
			if (index > -1) {
				insertChild(index, migration2, "migration2");
			} else {
				addChild(migration2, "migration2");
			}
		}
	}

	/**
	 * Read the value (of the corresponding Element) or obtain the default value
	 * if no Element exists.
	 *
	 * @return the entry of the Element or the default value if this Element is
	 * missing
	 */
	public boolean isSuppressErrorMessages() {
		// Reads false without an element. This flag is only set through the BooleanValue overload
		// below.
		return suppressErrorMessages != null ? suppressErrorMessages.getValue() : false;
	}

	/**
	 * Sets the suppress error messages.
	 *
	 * @param value the new suppress error messages
	 */
	public void setSuppressErrorMessages(BooleanValue value) {
		// Same replace-in-place rules as setPowerSaving. Null removes the element, leaving the
		// false default.
		if (suppressErrorMessages != value) {
			int index = -1;
			if (suppressErrorMessages != null) {
				index = getChildren().indexOf(suppressErrorMessages);
				this.removeChildAt(index, "suppressErrorMessages");
			}
			suppressErrorMessages = value;
			if (suppressErrorMessages != null) {
				suppressErrorMessages.setLegacyName("suppressErrorMessages");
				if (index > -1) {
					insertChild(index, suppressErrorMessages, "suppressErrorMessages");
				} else {
					addChild(suppressErrorMessages, "suppressErrorMessages");
				}
			}
		}
	}

	/**
	 * Gets the suppress error messages.
	 *
	 * @return the suppress error messages
	 */
	public BooleanValue getSuppressErrorMessages() {
		return suppressErrorMessages;
	}

}
