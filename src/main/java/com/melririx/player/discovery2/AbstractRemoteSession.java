/*
 * Links this player with peer instances on the local network. It publishes its own service,
 * discovers peers, and trades text messages of the form "<service name>+-+keyword:body". Incoming
 * messages update mirrored peer state: speaker ownership ("usedBy"), volumes, remote playbacks and
 * configuration status. Model listener callbacks turn local changes into outgoing broadcasts,
 * often through helper threads that are gated by "scheduled" flags, while "dontSendNotification"
 * flags stop changes that came from a peer from being echoed back. The peer map and the three
 * local collections are shared across threads and are locked on the collections themselves.
 * Subclasses supply the dialogs, the view handlers and the preparation step before switching.
 */
package com.melririx.player.discovery2;

import app.model.ModelEvent;
import app.model.ModelListener;
import app.model.ModelNode;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;

import com.melririx.player.config.AirSuiteModel;
import com.melririx.player.config.OperationAwareModel;
import com.melririx.player.config.migration.AbstractSettings;
import com.melririx.player.config.migration.PlaybackCommand;
import com.melririx.player.config.migration.RemoteConfig;
import com.melririx.player.config.migration.RemoteDevice;
import com.melririx.player.config.migration.RemotePlaybackItem;
import com.melririx.player.device.AbstractDevice;
import com.melririx.player.device.AirportDevice;
import com.melririx.player.device.ConnectionState;
import com.melririx.player.device.DeviceList;
import com.melririx.player.device.Devices;
import com.melririx.player.device.RemoteAirport;
import com.melririx.player.device.SpeakerModel;
import com.melririx.player.bralavio.BralaVioDataSource;
import com.melririx.player.bralavio.BralaVioFavoriteStation;
import com.melririx.player.model.AbstractPlaylistEntry;
import com.melririx.player.model.AirPlayEntry;
import com.melririx.player.model.Playlist;
import com.melririx.player.core.persistence.ComponentSerializer;
import com.melririx.player.layout.DeviceInArea;
import com.melririx.player.layout.Playback;
import com.melririx.player.layout.PlaybackState;
import com.melririx.player.layout.Stage;
import com.melririx.player.config.playback.PlaybackXmlFactory;
import com.melririx.player.xml.config.ConfigElementLoader;
import com.melririx.ui.view.ItemInfoProvider;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.UnsupportedEncodingException;
import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * Base class for one networking session. It acts as a model listener for the local stage, the
 * settings tree and the playlists. As a peer callback it receives raw messages and service
 * add/remove events, and as a service filter it passes the local name on to discovery.
 */
public abstract class AbstractRemoteSession implements ModelListener,
		PeerCallback, ServiceFilter {

	static final Logger logger = LoggerFactory
			.getLogger(AbstractRemoteSession.class);

	/**
	 * postToUi casts this to Activity, so any message that leads to a dialog needs an Activity
	 * context.
	 */
	Context context;
	/**
	 * Root of the settings tree. It is listened to for changes and used as a lock while device
	 * lists are read, and its parent must be an AirSuiteModel because registerListeners and stop
	 * cast it.
	 */
	private AbstractSettings rootModel;
	/**
	 * Supplies the permission flags checked before acting on peer requests, the display name,
	 * purchase and trial state, and the registry of known remotes.
	 */
	RemoteConfig config;

	/**
	 * The local stage. It provides the stage devices, the playbacks and the master volume that are
	 * reported to peers.
	 */
	private Stage localMelririx;
	/**
	 * Created in start(); its service name is the local id. Every message handler reads it through
	 * getLocalId or getOrDiscoverRemote, so it must exist before messages arrive.
	 */
	private FamilyPublisher publisher;
	private FamilyServiceDiscovery serviceDiscovery;
	/**
	 * Known peers keyed by their full service name. Every read and write synchronizes on this map,
	 * and broadcasts hold that lock while they queue their sends.
	 */
	private Map<String, RemoteDevice> remoteWhaales = new TreeMap<String, RemoteDevice>();

	/**
	 * Speakers placed on the local stage, kept in step by onAdded and onRemoved. Connect requests
	 * and status reports use it.
	 */
	private Collection<DeviceInArea> stageDevices = new HashSet<DeviceInArea>();
	/**
	 * Speakers from both the used and the unused device lists, searched by label or device id.
	 * This class only ever adds to it.
	 */
	private Collection<SpeakerModel> playbackDevices = new HashSet<SpeakerModel>();
	/**
	 * Local playbacks reported to peers. They are added when a Playback is added to the stage and
	 * removed again in onRemoved.
	 */
	private Collection<Playback> playbackItems = new HashSet<Playback>();

	/**
	 * When null, the purchase dialog in runIfAllowed shows only the OK button.
	 */
	SpeakerListener callbacks;
	SpeakerMessages resources;

	/**
	 * Not assigned in this class; every use checks it for null first.
	 */
	ItemRegistry selector;

	/**
	 * Only stores the references. No listener, discovery or publishing is active until start() is
	 * called.
	 */
	public AbstractRemoteSession(Context context, RemoteConfig config,
			Stage localMelririx,
			AbstractSettings rootModel, SpeakerMessages resources,
			SpeakerListener callbacks) {
		this.context = context;
		this.resources = resources;
		this.config = config;
		this.localMelririx = localMelririx;
		this.rootModel = rootModel;

		this.callbacks = callbacks;
	}

	/**
	 * Called right after the dialog that refuses a speaker takeover has been shown.
	 */
	protected abstract void dismissDialog();

	/**
	 * Called before a speaker is routed, disabled or activated, both from tryConnect and from
	 * routeDeviceTo.
	 */
	protected abstract void prepareSwitching();

	/**
	 * Takes a snapshot of the current devices and playbacks, then listens for later changes. It
	 * then starts discovery and finally publishes under the resolved display name.
	 */
	public void start() {
		loadKnownDevices();

		registerListeners();

		String deviceName = resolveDeviceName();
		startServiceDiscovery();
		startPublisher(deviceName);
	}

	/**
	 * Copies the stage devices and playbacks into the local sets. Null device lists are skipped,
	 * and only SpeakerModel entries are kept from the settings tree.
	 */
	protected void loadKnownDevices() {
		synchronized (stageDevices) {
			stageDevices.addAll(localMelririx.getDevices());
		}

		synchronized (playbackItems) {
			playbackItems.addAll(localMelririx.getPlaybacks());
		}

		synchronized (rootModel) {
			if (rootModel.getDevices() != null) {
				for (AbstractDevice device : rootModel.getDevices().getDevices()) {
					if (device instanceof SpeakerModel) {
						playbackDevices.add((SpeakerModel) device);
					}
				}
			}
			if (rootModel.getUnusedDevices() != null) {
				for (AbstractDevice device : rootModel.getUnusedDevices()
						.getDevices()) {
					if (device instanceof SpeakerModel) {
						playbackDevices.add((SpeakerModel) device);
					}
				}
			}
		}
	}

	/**
	 * stop() detaches exactly these three listeners, so any listener added here must also be
	 * removed there.
	 */
	protected void registerListeners() {
		localMelririx.addListener(this);
		rootModel.addListener(this);
		((AirSuiteModel) rootModel.getParent()).getPlaylists().addListener(this);
	}

	/**
	 * The result of allowsRemoteControl() is passed to the publisher when it is created.
	 */
	protected void startPublisher(String deviceName) {
		publisher = new FamilyPublisher(context, config, this, deviceName, allowsRemoteControl());
		publisher.start();
	}

	protected void startServiceDiscovery() {
		serviceDiscovery = new FamilyServiceDiscovery(context, this);
		serviceDiscovery.start();
	}

	/**
	 * When no display name is configured, it stores "<manufacturer> <model>" from the Android
	 * build constants in config. Later calls then return that saved value unchanged.
	 */
	protected String resolveDeviceName() {
		if (config.getAndroidDisplayName() == null) {
			config.setAndroidDisplayName(android.os.Build.MANUFACTURER + " "
					+ android.os.Build.MODEL);
		}

		String deviceName = config.getAndroidDisplayName();
		return deviceName;
	}

	/**
	 * Detaches the listeners first, so no new broadcasts start. It then hands the farewell to a
	 * ByeSender thread, so this method does not wait for it, and stops discovery and the publisher
	 * if they were created.
	 */
	public void stop() {
		localMelririx.removeListener(this);
		rootModel.removeListener(this);
		((AirSuiteModel) rootModel.getParent()).getPlaylists().removeListener(this);

		stopAsync();

		if (serviceDiscovery != null) {
			serviceDiscovery.stop();
		}

		if (publisher != null) {
			publisher.stop();
		}
	}

	private void stopAsync() {
		new ByeSender(this).start();
	}

	/**
	 * Dispatches on the first keyword in this fixed order that occurs anywhere in the payload; the
	 * text before it is the sender's service name. For example, "peerA+-+master:40" reaches
	 * handleMaster with the index just after "peerA". "using" and "update" share one handler, and
	 * only "using" marks the sender as the speaker's owner. The method always returns true,
	 * including for payloads it does not recognise.
	 */
	@Override
	public boolean onMessage(String payload) {
		int idx = payload.indexOf("+-+available:");
		if (idx > -1) {
			handleAvailable(payload, idx);
		} else {
			int dix = payload.indexOf("+-+using:");
			if (dix > -1) {
				handleVolumeUpdate(payload, dix, "+-+using:".length(), false);
			} else {
				int uix = payload.indexOf("+-+update:");
				if (uix > -1) {
					handleVolumeUpdate(payload, uix, "+-+update:".length(), true);
				} else {
					int mix = payload.indexOf("+-+master:");
					if (mix > -1) {
						handleMaster(payload, mix);
					} else {
						int rix = payload.indexOf("+-+released:");
						if (rix > -1) {
							handleReleased(payload, rix);
						} else {
							int did = payload.indexOf("+-+disable:");
							if (did > -1) {
								handleDisable(payload, did);
							} else {
								int cix = payload.indexOf("+-+connect:");
								if (cix > -1) {
									handleConnect(payload, cix);
								} else {
									int byeIdx = payload.indexOf("+-+bye");
									if (byeIdx > -1) {
										handleBye(payload, byeIdx);
									} else {
										int pidx = payload.indexOf("+-+playbackAddedOrUpdated:");
										if (pidx > -1) {
											handlePlaybackAddedOrUpdated(payload, pidx);
										} else {
											int dxi = payload.indexOf("+-+playbackRemoved:");
											if (dxi > -1) {
												handlePlaybackRemoved(payload, dxi);
											} else {
												int acx = payload.indexOf("+-+playbackAction:");
												if (acx > -1) {
													handlePlaybackAction(payload, acx);
												} else {
													int cox = payload.indexOf("+-+notOnStage:");
													if (cox > -1) {
														handleNotOnStage(payload, cox);
													} else {
														int coa = payload.indexOf("+-+startedConfiguration");
														if (coa > -1) {
															handleConfigurationState(true, payload, coa);
														} else {
															int cod = payload.indexOf("+-+finishedConfiguration");
															if (cod > -1) {
																handleConfigurationState(false, payload, cod);
															} else {
																// Payloads with no known keyword are only logged at
																// debug level.
																logger.debug("TODO --> HANDLE REQUEST "
																		+ payload);
															}
														}
													}
												}
											}
										}
									}
								}
							}
						}
					}
				}
			}
		}
		return true;
	}

	/**
	 * Unknown senders that cannot be resolved, the local instance itself, and a state the remote
	 * already has all cause no change. Only a real flip of the flag is logged and stored.
	 */
	private void handleConfigurationState(boolean active, String payload, int coa) {
		String remoteMelririxUniqueName = payload.substring(0, coa);
		RemoteDevice remote = getOrDiscoverRemote(remoteMelririxUniqueName);
		if (remote == null || remote.isCurrentlyConfiguring() == active) {
			return;
		}
		logger.debug("Remote MELRIRIX '"
				+ remote.getFriendlyName()
				+ "' is currently doing the speaker configuration assistant: "
				+ active);
		remote.setCurrentlyConfiguring(active);
	}

	/**
	 * The body is a playlist identifier. A matching item is removed from the remote, and an
	 * unknown identifier is ignored.
	 */
	private void handlePlaybackRemoved(String payload, int idx) {
		String remoteMelririxUniqueName = payload.substring(0, idx);
		RemoteDevice remote = getOrDiscoverRemote(remoteMelririxUniqueName);
		if (remote == null) {
			return;
		}
		String realPayload = payload.substring(idx + "+-+playbackRemoved:".length());

		// Locks the remote, as the other handlers that read or replace its playback list do.
		synchronized (remote) {
			RemotePlaybackItem element = null;
			for (RemotePlaybackItem existing : remote.getPlayback()) {
				if (realPayload.equals(existing.getIdentifier())) {
					element = existing;
					break;
				}
			}

			if (element != null) {
				remote.removePlayback(element);
			}
		}
	}

	/**
	 * A farewell message is handled exactly like the service disappearing from discovery.
	 */
	private void handleBye(String payload, int idx) {
		String remoteId = payload.substring(0, idx);
		onServiceRemoved(remoteId);
	}

	/**
	 * Parses the body as an XML RemotePlaybackItem, and a parse failure drops the message. An item
	 * with a known identifier has its five status fields copied onto the existing object. A new
	 * identifier is attached to the remote with its parent set.
	 */
	private void handlePlaybackAddedOrUpdated(String payload, int idx) {
		String remoteMelririxUniqueName = payload.substring(0, idx);
		RemoteDevice remote = getOrDiscoverRemote(remoteMelririxUniqueName);
		if (remote == null) {
			return;
		}
		String realPayload = payload.substring(idx
				+ "+-+playbackAddedOrUpdated:".length());
		RemotePlaybackItem update = (RemotePlaybackItem) deserialize(
				realPayload, RemotePlaybackItem.class);
		if (update == null) {
			return;
		}

		synchronized (remote) {
			RemotePlaybackItem element = null;
			for (RemotePlaybackItem existing : remote.getPlayback()) {
				if (existing.getIdentifier().equals(update.getIdentifier())) {
					element = existing;
					break;
				}
			}

			if (element != null) {
				element.setCurrentTitle(update.getCurrentTitle());
				element.setCurrentArtist(update.getCurrentArtist());
				element.setState(update.getState());
				element.setExclusiveOnDevice(update.getExclusiveOnDevice());
				element.setHasMultipleItems(update.isHasMultipleItems());
			} else {
				update.setParent(remote);
				remote.addPlayback(update);
			}
		}
	}

	/**
	 * Requires the context to be an Activity; the runnable runs on its UI thread.
	 */
	protected void postToUi(Runnable runnable) {
		((Activity) context).runOnUiThread(runnable);
	}

	/**
	 * Received when a peer could not find, on its stage, the speaker this instance asked it to
	 * connect. The body is that speaker's label.
	 */
	private void handleNotOnStage(String payload, int idx) {
		String remoteId = payload.substring(0, idx);
		RemoteDevice remote = getOrDiscoverRemote(remoteId);
		if (remote == null) {
			return;
		}

		String wantedDevice = payload.substring(idx + "+-+notOnStage:".length());
		sendNotOnStage(remote, wantedDevice);
	}

	/**
	 * Shows the error dialog on the UI thread, because this method is reached from message
	 * handling.
	 */
	protected void sendNotOnStage(RemoteDevice remote, String wantedDevice) {
		postToUi(new ErrorDialogRunnable(this, wantedDevice, remote));
	}

	/**
	 * The body must look like "<label>+-+vol=<number>", or the substring calls throw. For
	 * "Kitchen+-+vol=35.0", delimiterIndex is 7 and the volume starts at 7+3+4=14, giving "35.0".
	 * When the speaker has no owner, a permitted change is applied locally and echoed back.
	 * Otherwise only the mirrored remote volume is stored.
	 */
	private void handleVolumeUpdate(String payload, int idx, int length,
			boolean isMasterVolume) {
		String remoteId = payload.substring(0, idx);
		RemoteDevice remote = getOrDiscoverRemote(remoteId);
		if (remote == null) {
			return;
		}

		payload = payload.substring(idx + length);
		int delimiterIndex = payload.indexOf("+-+");
		String deviceName = payload.substring(0, delimiterIndex);
		// skips the delimiter and the "vol=" prefix
		String volume = payload.substring(4 + delimiterIndex + "+-+".length());

		// Searches all known speakers, not just those on stage.
		SpeakerModel device = findDevice(deviceName, false);
		if (device != null) {
			AirportDevice airport = (AirportDevice) device.getDrivenBy();
			if (!isMasterVolume) {
				airport.setUsedByValue(remoteId);
			}
			double dVolume = Double.parseDouble(volume);
			if (airport.getUsedByValue() == null) {
				if (config.isAllowRemoteVolumeControl()
						&& device.getVolume() != dVolume) {
					// The flag is set before the volume is changed, so handleVolume clears it and
					// returns instead of broadcasting the change back out.
					airport.setDontSendNotificationValue(true);
					device.setVolume(dVolume);

					// Replies only to the sender, with the volume as actually applied to the
					// device.
					broadcastTo("+-+update:" + airport.getLabel() + "+-+vol="
							+ device.getVolume(), remote);
				}
			} else if (airport.getRemoteVolumeValue() != dVolume) {
				airport.setDontSendNotificationValue(true);
				// Stored as an int, so 35.7 becomes 35.
				airport.setRemoteVolumeValue((int) dVolume);
			}
		}
	}

	/**
	 * The prefix names the stage whose master volume changed, and the value is truncated, so
	 * "42.9" becomes 42. sendRaw can put a remote's name in the prefix, so a prefix equal to the
	 * local id means "set your master volume". That is applied only if config allows it. Any other
	 * prefix updates the mirrored value of that peer.
	 */
	private void handleMaster(String payload, int idx) {
		String remoteId = payload.substring(0, idx);
		int volume = (int) Double.parseDouble(payload
				.substring(idx + "+-+master:".length()));

		if (getLocalId().equals(remoteId)) {
			if (config.isAllowRemoteVolumeControl()
					&& (int) localMelririx.getMasterVolume() != volume) {
				// Suppresses the echo, because handleMasterVolume consumes this flag.
				localMelririx.setDontSendNotification(true);
				localMelririx.setMasterVolume((double) volume);
			}
		} else {
			RemoteDevice remote = getOrDiscoverRemote(remoteId);
			if (remote != null) {
				synchronized (remote) {
					remote.setDontSendNotification(true);
					remote.setMasterVolume((double) volume);
				}
			}
		}
	}

	/**
	 * Only valid after start(), since the publisher is created there.
	 */
	protected String getLocalId() {
		return publisher.getServiceName();
	}

	/**
	 * The body is a speaker label. Its owner is cleared whichever peer held it. The lookup only
	 * registers an unknown sender, and its result is not used.
	 */
	private void handleReleased(String payload, int idx) {
		String remoteId = payload.substring(0, idx);
		getOrDiscoverRemote(remoteId);

		payload = payload.substring(idx + "+-+released:".length());

		SpeakerModel device = findDevice(payload, false);
		if (device != null) {
			AirportDevice airport = (AirportDevice) device.getDrivenBy();
			airport.setUsedByValue(null);
		}
	}

	/**
	 * The body is a speaker label. A speaker that is switched on is turned off only if config
	 * permits remote disconnects. The optional notice dialog is skipped for remotes whose service
	 * name starts with "R".
	 */
	private void handleDisable(String payload, int idx) {
		String remoteId = payload.substring(0, idx);
		RemoteDevice remote = getOrDiscoverRemote(remoteId);
		if (remote == null) {
			return;
		}

		payload = payload.substring(idx + "+-+disable:".length());

		SpeakerModel device = findDevice(payload, false);
		if (device != null) {
			AirportDevice airport = (AirportDevice) device.getDrivenBy();
			if (airport.isSwitchedOn()) {
				if (!config.isAllowRemoteDisconnectOfSpeakers()) {
					logger.warn("Switch off: "
							+ payload
							+ " was requested by '"
							+ remoteId
							+ "' requested it, but is forbidden via config.");
				} else {
					logger.debug("Switch off: " + payload + " because '"
							+ remoteId + "' requested it.");
					airport.setSwitchedOn(false);
					if (config.isNotifyWhoRequestedSpeakerDisconnect()
							&& !remote.getName().startsWith("R")) {
						postToUi(new WarningDialogRunnable(this, payload, remote));
					}
				}
			}
		}
	}

	/**
	 * The body is a speaker label, looked up among the stage devices only. When it is not found,
	 * the label is sent back to the sender as "notOnStage". When it is found, it is removed from
	 * the selector and switched on if config allows remote assignment.
	 */
	private void handleConnect(String payload, int idx) {
		String remoteId = payload.substring(0, idx);
		RemoteDevice remote = getOrDiscoverRemote(remoteId);
		if (remote == null) {
			return;
		}

		payload = payload.substring(idx + "+-+connect:".length());
		SpeakerModel device = findDevice(payload, true);
		if (device != null) {
			AirportDevice airport = (AirportDevice) device.getDrivenBy();
			if (selector != null) {
				selector.removeItem(airport);
			}
			if (!airport.isSwitchedOn()) {
				if (!config.isAllowRemoteSpeakerAssign()) {
					logger.warn("Switch on: "
							+ payload
							+ " was requested by '"
							+ remoteId
							+ "' requested it, but is forbidden via config.");
				} else {
					logger.debug("Switch on: " + payload + " because '"
							+ remoteId + "' requested it.");
					airport.setSwitchedOn(true);
				}
			}
		} else {
			sendCommand("+-+notOnStage:" + payload, remote);
		}
	}

	/**
	 * The body is "<playlist name>+-+<action code>"; for example, "Morning+-+2" asks to pause that
	 * playlist's playback. The sender is not looked up, and only the config flag gates the
	 * request.
	 */
	private void handlePlaybackAction(String payload, int idx) {
		if (!config.isAllowPlaybackControl()) {
			logger.warn("Remote MELRIRIX asked to control playback, but i do not allow it.");
			return;
		}

		payload = payload.substring(idx + "+-+playbackAction:".length());
		int idxDelimiter = payload.indexOf("+-+");
		String playlistId = payload.substring(0, idxDelimiter);
		int action = Integer.parseInt(payload.substring(idxDelimiter + "+-+".length()));

		Playback item = findPlaybackItem(playlistId);
		if (item != null) {
			performPlaybackAction(action, item);
		}
	}

	/**
	 * The codes are 1 play, 2 pause, 3 stop all and 4 resume. Play and pause are skipped when the
	 * playback is already in, or has requested, the target state. That case falls through to the
	 * final branch, so action 1 on a PLAYING item only logs at debug level.
	 */
	protected void performPlaybackAction(int action, Playback item) {
		if (action == 1
				&& item.getState() != PlaybackState.PLAYING
				&& item.getState() != PlaybackState.REQUEST_PLAY) {
			item.startPlayback();
		} else if (action == 2
				&& item.getState() != PlaybackState.PAUSED
				&& item.getState() != PlaybackState.STOPPED
				&& item.getState() != PlaybackState.REQUEST_STOP
				&& item.getState() != PlaybackState.REQUEST_PAUSE) {
			item.pausePlayback();
		} else if (action == 4) {
			item.resumePlayback();
		} else if (action == 3) {
			item.stopAllPlayback();
		} else {
			logger.debug("TODO handle playback action: " + action);
		}
	}

	/**
	 * Returns the first playback whose playlist name matches exactly, or null.
	 */
	protected Playback findPlaybackItem(String playlistId) {
		synchronized (playbackItems) {
			for (Playback item : playbackItems) {
				if (playlistId.equals(item.getPlaylist().getName())) {
					return item;
				}
			}
		}
		return null;
	}

	/**
	 * Matches labels exactly and case-sensitively. The lists are sorted by lower-cased label and
	 * then device id, so with duplicate labels the first in that order wins.
	 */
	protected SpeakerModel findDevice(String deviceName, boolean onStage) {
		if (onStage) {
			for (SpeakerModel device : getStageDevices()) {
				if (deviceName.equals(device.getLabel())) {
					return device;
				}
			}
		} else {
			for (SpeakerModel device : getPlaybackDevices()) {
				if (deviceName.equals(device.getLabel())) {
					return device;
				}
			}
		}
		return null;
	}

	/**
	 * Matches the driving device's id rather than the label, because status lists from peers refer
	 * to speakers by device id.
	 */
	protected AirportDevice findConfigurableDevice(String deviceName) {
		for (SpeakerModel device : getPlaybackDevices()) {
			AirportDevice airport = (AirportDevice) device.getDrivenBy();
			if (deviceName.equals(airport.getDeviceId())) {
				return airport;
			}
		}
		return null;
	}

	/**
	 * Applies a peer's full status. It syncs the configuring flag, purchase flag and master
	 * volume, replaces that remote's playback list completely, and marks the local speakers the
	 * peer reports as connected as owned by it. Ownership of every other speaker is released for
	 * that peer, and a reply is sent unless this status was itself a reply.
	 */
	private void handleAvailable(String payload, int idx) {
		String remoteId = payload.substring(0, idx);
		payload = payload.substring(idx + "+-+available:".length());

		logger.debug("Handle status: " + remoteId + " -> " + payload);

		// The local instance's own status is ignored; getOrDiscoverRemote would also return null
		// for it.
		if (remoteId.equals(publisher.getServiceName())) {
			logger.info("Got status from myself?!? -> will ignore.");
			return;
		}

		RemoteDevice remote = getOrDiscoverRemote(remoteId);
		if (remote == null) {
			return;
		}

		DeviceList list = null;
		list = (DeviceList) deserialize(payload, DeviceList.class);

		if (list == null) {
			logger.error("Error handling status of remote melririx '" + remoteId
					+ "'.");
			return;
		}

		int masterVolume = list.getMasterVolumeValue();

		if (remote.isCurrentlyConfiguring() != list.isCurrentlyConfiguring()) {
			remote.setCurrentlyConfiguring(list.isCurrentlyConfiguring());
		}

		if (remote.isFamilyPurchased() != list.isFamilyPurchased()) {
			remote.setFamilyPurchased(list.isFamilyPurchased());
		}

		if (remote.getMasterVolume() != masterVolume) {
			// Set before the change so handleRemoteMasterVolume consumes it and does not send the
			// value back.
			remote.setDontSendNotification(true);
			remote.setMasterVolume((double) masterVolume);
		}

		synchronized (remote) {
			// Iterates over a copy, because removePlayback changes the list being walked.
			for (RemotePlaybackItem playbackItem : new ArrayList<RemotePlaybackItem>(
					remote.getPlayback())) {
				remote.removePlayback(playbackItem);
			}
			for (RemotePlaybackItem playbackItem: list.getPlaybacks()) {
				playbackItem.setParent(remote);
				remote.addPlayback(playbackItem);
			}
		}

		Collection<AirportDevice> remoteUsed = new HashSet<AirportDevice>();
		for (RemoteAirport device : list.getDevices()) {
			AirportDevice airport = findConfigurableDevice(device.getDeviceId());
			// Speakers unknown locally, or reported as not connected, are neither claimed nor
			// added to remoteUsed, so releaseOwnership can free them.
			if (airport != null && device.isConnected()) {
				remoteUsed.add(airport);
				airport.setUsedByValue(remoteId);
				if (airport.getRemoteVolumeValue() != device.getVolumeValue()) {
					airport.setDontSendNotificationValue(true);
					airport.setRemoteVolumeValue(device.getVolumeValue());
				}
			}
		}

		releaseOwnership(remoteId, remoteUsed);

		/*
		 * answer with the own status, unless this status already was an
		 * answer or the last one was sent less than two seconds ago
		 */

		if (!list.isRespondToYourHello()) {
			// Replies at most once per two seconds per peer. If the last hello was sent at t, a
			// status arriving at t+1500 gets no answer, while one at t+2500 does. The reply is
			// marked as a response, so the peer does not answer it in turn.
			if (System.currentTimeMillis() - remote.getLastHello() > 2000) {
				sendStatus(remote, true);
			}
		}
	}

	/**
	 * Turns state codes back into enum names before parsing, the reverse of toStringWithStates.
	 * Any exception during reading is logged and yields null, which every caller treats as "drop
	 * the message". The bytes use the platform default charset.
	 */
	private ModelNode deserialize(String payload, Class clazz) {
		ComponentSerializer serializer = new ComponentSerializer();
		for (PlaybackState state : (List<PlaybackState>) PlaybackState
				.values()) {
			payload = payload.replace("state=\"" + state.getCode() + "\"",
					"state=\"" + state.toString() + "\"");
		}

		ModelNode list = null;
		try {
			list = serializer.read(new ByteArrayInputStream(
					payload.getBytes()), clazz);
		} catch (Exception e) {
			logger.error("Error deserializing: " + payload, e);
		}
		return list;
	}

	/**
	 * Clears "usedBy" on every known speaker owned by remoteId, except those in remoteUsed.
	 * Passing null releases all of that peer's speakers.
	 */
	private void releaseOwnership(String remoteId,
			Collection<AirportDevice> remoteUsed) {
		for (SpeakerModel device: getPlaybackDevices()) {
			AirportDevice airport = (AirportDevice) device.getDrivenBy();

			if (remoteUsed != null && remoteUsed.contains(airport)) {
				continue;
			}

			if (remoteId.equals(airport.getUsedByValue())) {
				airport.setUsedByValue(null);
			}
		}
	}

	@Override
	public void onServiceAdded(String payload) {
		getOrDiscoverRemote(payload);
	}

	protected RemoteDevice getOrDiscoverRemote(String payload) {
		synchronized (remoteWhaales) {
			if (payload.equals(publisher.getServiceName())) {
				// myself?
				return null;
			}

			RemoteDevice remote = remoteWhaales.get(payload);
			if (remote == null) {
				logger.debug("--> FOUND NEW REMOTE MELRIRIX " + payload
						+ "; sending my current status... Known: "
						+ remoteWhaales.keySet());
				remote = createRemoteMelririx(payload);
				if (remote.getAddress() == null
						|| "0.0.0.0".equals(remote.getAddress())) {
					logger.error("Could not find valid ip address of remote melririx '"
							+ remote.getFriendlyName()
							+ "' -> "
							+ remote.getAddress());
					return null;
				}
				config.addRemoteMelririx(remote);
				remoteWhaales.put(payload, remote);
				sendStatus(remote, false);
			}
			return remote;
		}
	}

	/**
	 * Builds a DeviceList holding the master volume, configuring flag and purchase flag. A stage
	 * speaker that is available or connected also goes into the device list, and every stage
	 * speaker goes into the on-stage list. Playbacks are included when fillStatus accepts them.
	 * The send time is recorded for the two-second throttle in handleAvailable.
	 */
	public void sendStatus(RemoteDevice remote, boolean respond) {
		DeviceList list = ConfigElementLoader.createDeviceList(null);

		list.setRespondToYourHello(respond); // prevent closed loop...

		list.setMasterVolumeValue((int) localMelririx.getMasterVolume());
		list.setCurrentlyConfiguring(rootModel.isCurrentlyConfiguring());
		list.setFamilyPurchased(config.isPurchasedFeature());

		for (SpeakerModel device: getStageDevices()) {
			AirportDevice airport = (AirportDevice) device.getDrivenBy();
			boolean connected = airport.getConnectionState() == ConnectionState.CONNECTED;

			if (airport.isAvailable() || connected) {
				int volume = (int) device.getVolume();
				RemoteAirport remoteAirport = list.createDevice();
				remoteAirport.setDeviceId(airport.getDeviceId());
				remoteAirport.setHostName(airport.getHostNameValue());
				remoteAirport.setPort(airport.getPortValue());
				remoteAirport.setConnected(connected);
				remoteAirport.setVolume(volume);
			}

			RemoteAirport remoteAirport = list.createOnStageDevice();
			remoteAirport.setDeviceId(airport.getDeviceId());
			remoteAirport.setLabel(airport.getLabel());
			remoteAirport.setUsedBy(airport.getUsedByValue());
			remoteAirport.setAvailable(airport.isAvailable());
			remoteAirport.setVolume((int) device.getVolume());
			remoteAirport.setConnected(airport.getConnectionState() == ConnectionState.CONNECTED);
		}

		synchronized (playbackItems) {
			for (Playback item : playbackItems) {
				RemotePlaybackItem remoteItem = PlaybackXmlFactory.createRemotePlaybackItem(list);
				if (fillStatus(item, remoteItem)) {
					list.addPlayback(remoteItem);
				}
			}
		}

		String payload = "+-+available:" + serialize(list);
		sendCommand(payload, remote);

		// The time is recorded when the send is queued, since SocketSender sends on its own
		// thread.
		remote.setLastHello(System.currentTimeMillis());
	}

	/**
	 * A write exception is swallowed, so the result holds whatever was written before the failure.
	 * State names are then replaced by codes.
	 */
	String serialize(OperationAwareModel list) {
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		ComponentSerializer serializer = new ComponentSerializer();
		try {
			serializer.write(list, out);
		} catch (Exception e) {
		}
		return toStringWithStates(out);
	}

	/**
	 * Skips stopped playbacks with no current item, and any playback in a REQUEST_ state, so peers
	 * see only settled states. An exclusive device that is not a SpeakerModel leaves that field
	 * untouched. A null title from a handler is sent as the text "null" because of the string
	 * concatenation.
	 */
	protected boolean fillStatus(Playback item,
			RemotePlaybackItem remoteItem) {
		if (item.getState() == PlaybackState.STOPPED
				&& item.getCurrentItem() == null) {
			logger.debug("Stopped playback without current item - ignore.");
			return false;
		}
		if (item.getState() == PlaybackState.REQUEST_PAUSE
				|| item.getState() == PlaybackState.REQUEST_PLAY
				|| item.getState() == PlaybackState.REQUEST_STOP) {
			logger.debug("Playback in 'request...' state - ignore.");
			return false;
		}

		remoteItem.setIdentifier(item.getPlaylist().getName());
		remoteItem.setHasMultipleItems(item.getPlaylist().getEntries().size() > 1);
		remoteItem.setState(item.getState());
		if (item.getExclusiveDevice() != null) {
			if (item.getExclusiveDevice() instanceof SpeakerModel) {
				remoteItem.setExclusiveOnDevice(((SpeakerModel) item
						.getExclusiveDevice()).getDrivenBy().getLabel());
			}
		} else {
			remoteItem.setExclusiveOnDevice(null);
		}
		remoteItem.setCurrentTitle("" + getNowPlayingText(item));
		remoteItem.setCurrentArtist("" + getNowPlayingSubtext(item));
		return true;
	}

	/**
	 * The first view handler that supports the current entry supplies the title. With no entry or
	 * no supporting handler, the result is empty.
	 */
	protected String getNowPlayingText(Playback item) {
		AbstractPlaylistEntry current = item.getCurrentItem();
		if (current == null) {
			return "";
		}
		for (ItemInfoProvider handler : getViewHandlers()) {
			if (handler.isSupported(current, context)) {
				return handler.getTitle(item, current, context);
			}
		}
		return "";
	}

	/**
	 * Same lookup as getNowPlayingText, returning the subtitle instead.
	 */
	protected String getNowPlayingSubtext(Playback player) {
		AbstractPlaylistEntry current = player.getCurrentItem();
		if (current == null) {
			return "";
		}
		for (ItemInfoProvider handler : getViewHandlers()) {
			if (handler.isSupported(current, context)) {
				return handler.getSubtitle(player, current, context);
			}
		}
		return "";
	}

	/**
	 * The order of this collection decides which handler wins when several support the same entry.
	 */
	protected abstract Collection<ItemInfoProvider> getViewHandlers();

	/**
	 * Parses the friendly name, address, port and flags from the service name. For
	 * "svc@Den+-+a-b-c-d+5000;v;p", the friendly name is "Den", the ip is "a.b.c.d", and the port
	 * is taken between index 8 and the first ';', giving "5000". The flags v and p are then true
	 * and t and a are false. Each flag needs its own ';'. Without "+-+", only the friendly name is
	 * set.
	 */
	protected RemoteDevice createRemoteMelririx(String payload) {
		RemoteDevice remote = PlaybackXmlFactory.createRemoteDevice(null);
		remote.setName(payload);
		// service name: ...@<friendly name>+-+<ip with '-'>+<port>[;flags]
		String rest = payload.substring(payload.indexOf("@") + 1);
		int pox = rest.indexOf("+-+");
		if (pox >= 0) {
			remote.setFriendlyName(rest.substring(0, pox));
			pox += 3;
			String address = rest.substring(pox);
			// Swapping '-' for '.' keeps the length the same, so ip.length()+1 below points just
			// past the '+' before the port.
			String ip = address.substring(0, address.indexOf("+")).replace("-", ".");
			remote.setAddress(ip);
			int blk = address.indexOf(";");
			remote.setPort(Integer.parseInt(blk < 0 ? address.substring(ip.length() + 1)
					: address.substring(ip.length() + 1, blk)));

			remote.setAllowVolumeControl(payload.contains(";v"));
			remote.setAllowStealSpeaker(payload.contains(";t"));
			remote.setAllowSpeakerAssign(payload.contains(";a"));
			remote.setAllowPlaybackControl(payload.contains(";p"));
		} else {
			remote.setFriendlyName(rest);
		}
		remote.setParent(config);

		return remote;
	}

	/**
	 * Prefixes the message with the local id, so the recipient sees this instance as the sender.
	 */
	protected void sendCommand(String command, RemoteDevice recipient) {
		sendRaw(command, recipient, true, null);
	}

	/**
	 * Adds the "+-+" separator if it is missing, so callers may pass "released:X" or
	 * "+-+released:X". The prefix is the local id, or the name of willSkipForBroadcast when
	 * sendCodeToMe is false, which then must not be null. The send runs on a new SocketSender
	 * thread.
	 */
	private void sendRaw(String command, RemoteDevice recipient,
			boolean sendCodeToMe, RemoteDevice willSkipForBroadcast) {
		if (!command.startsWith("+-+")) {
			command = "+-+" + command;
		}

		String payload = null;
		if (sendCodeToMe) {
			payload = getLocalId() + command;
		} else {
			payload = willSkipForBroadcast.getName() + command;
		}

		try {
			// Encodes to UTF-8 and decodes again with the platform default charset.
			payload = new String(payload.getBytes("UTF-8"));
		} catch (UnsupportedEncodingException e) {
			logger.error("Error encoding '" + payload + "'", e);
		}

		logger.debug("Send '" + payload + "' to " + recipient.getAddress()
				+ ":" + recipient.getPort());

		new SocketSender(this, recipient, payload).start();
	}

	/**
	 * Looks up under the map lock; an unknown name yields null.
	 */
	public RemoteDevice findRemoteMelririx(String name) {
		synchronized (remoteWhaales) {
			return remoteWhaales.get(name);
		}
	}

	/**
	 * Returns a new list joining the playbacks of all known peers, so callers can iterate it
	 * without holding the lock.
	 */
	public List<RemotePlaybackItem> getRemoteItems() {
		List<RemotePlaybackItem> result = new ArrayList<RemotePlaybackItem>();
		synchronized (remoteWhaales) {
			for (RemoteDevice remote : remoteWhaales.values()) {
				result.addAll(remote.getPlayback());
			}
		}
		return result;
	}

	/**
	 * Forgets the peer, unregisters it from config and frees every speaker it owned. Names that
	 * are not known are only logged.
	 */
	@Override
	public void onServiceRemoved(String payload) {
		logger.warn("--> LOST " + payload);
		synchronized (remoteWhaales) {
			RemoteDevice remote = remoteWhaales.remove(payload);
			if (remote != null) {
				config.removeRemoteMelririx(remote);
				releaseOwnership(payload, null);
			}
		}
	}

	@Override
	public void setLocalName(String deviceName) {
		serviceDiscovery.setOwnServiceName(deviceName);
	}

	/**
	 * More than one branch can fire for a single event. Event names are compared with ==, so they
	 * must be the same interned string constants the models use. A playback added to the stage is
	 * tracked and reported, and a connection-state change on a speaker is broadcast.
	 */
	@Override
	public void onAdded(ModelEvent event) {
		handleConfigurationChange(event);
		if (event.getTarget() == localMelririx
				&& event.getSource() instanceof DeviceInArea) {
			updateStageDevice((DeviceInArea) event.getSource(), true);
		}
		if (event.getTarget() == localMelririx
				&& event.getSource() instanceof Playback) {
			Playback item = (Playback) event.getSource();
			synchronized (playbackItems) {
				playbackItems.add(item);
			}
			requestItemStart(item);
		}
		if (event.getTarget() instanceof AirportDevice
				&& "connectionState" == event.getName()) {
			notifyDeviceState((AirportDevice) event.getTarget());
		}
		if (event.getTarget() instanceof Playback) {
			handleItemProperty((Playback) event.getTarget(), event.getName());
		}
		if (event.getTarget() instanceof Devices && event.getSource() instanceof SpeakerModel) {
			synchronized (playbackDevices) {
				playbackDevices.add((SpeakerModel) event.getSource());
			}
		}
		if (event.getTarget() instanceof Playlist && event.getSource() instanceof AbstractPlaylistEntry) {
			handleCurrentItem(event, (Playlist) event.getTarget());
		}
		if (event.getTarget() instanceof AirPlayEntry && event.getName() == "connected") {
			AirPlayEntry item = (AirPlayEntry) event.getTarget();
			if (item.getParent() instanceof Playlist) {
				handleCurrentItem(event, (Playlist) item.getParent());
			}
		}
	}

	/**
	 * Updates the stage set under its lock, then broadcasts outside it, for example
	 * "addedDeviceToStage:Kitchen". sendRaw adds the missing separator. Areas whose device is not
	 * a SpeakerModel change the set but send nothing.
	 */
	private void updateStageDevice(DeviceInArea source, boolean added) {
		String eventType = null;
		synchronized (stageDevices) {
			if (added) {
				stageDevices.add(source);
				eventType = "addedDeviceToStage";
			} else {
				stageDevices.remove(source);
				eventType = "removedDeviceFromStage";
			}
		}
		AirportDevice airport = null;
		if (source.getDevice() instanceof SpeakerModel) {
			airport = (AirportDevice) ((SpeakerModel) source.getDevice()).getDrivenBy();
		}
		if (airport != null) {
			broadcastTo(eventType + ":" + airport.getLabel(), null);
		}
	}

	/**
	 * Queues a status update for every local playback that uses the changed playlist.
	 */
	private void handleCurrentItem(ModelEvent event, Playlist model) {
		for (Playback item : localMelririx.getPlaybacks()) {
			if (item.getPlaylist() == model) {
				handleItemProperty(item, "currentItem");
			}
		}
	}

	/**
	 * Broadcasts started or finished once the settings tree's "currentlyConfiguring" property
	 * changes.
	 */
	private void handleConfigurationChange(ModelEvent event) {
		if (event.getName() == "currentlyConfiguring"
				&& event.getTarget() instanceof AbstractSettings) {
			logger.debug("Configuration status changed: "
					+ rootModel.isCurrentlyConfiguring());
			// send to others...
			if (rootModel.isCurrentlyConfiguring()) {
				broadcastTo("+-+startedConfiguration", null);
			} else {
				broadcastTo("+-+finishedConfiguration", null);
			}
		}
	}

	/**
	 * Only changes to the current item, the state or the exclusive device are sent to peers.
	 */
	private void handleItemProperty(Playback item, String propertyName) {
		if (propertyName == "currentItem" || propertyName == "state"
				|| propertyName == "exclusiveDevice") {
			requestItemStart(item);
		}
	}

	/**
	 * The flag keeps a second update thread from starting while one is pending. It is not cleared
	 * here.
	 */
	private void requestItemStart(Playback item) {
		if (!item.isScheduledPlaybackUpdate()) {
			item.setScheduledPlaybackUpdate(true);
			new PlaybackUpdateThread(this, item).start();
		}
	}

	/**
	 * Disconnection sends "released" and connection sends "using" with the current stage volume.
	 * Other connection states broadcast nothing.
	 */
	private void notifyDeviceState(AirportDevice device) {
		if (device.getConnectionState() == ConnectionState.NOT_CONNECTED) {
			logger.debug("Device '" + device.getLabel()
					+ "' is disconnected. Notify other WHAALEs...");
			broadcastTo("released:" + device.getLabel(), null);
		}
		if (device.getConnectionState() == ConnectionState.CONNECTED) {
			logger.debug("Device '" + device.getLabel()
					+ "' is connected. Notify other WHAALEs...");
			broadcastTo(
					"using:" + device.getLabel() + "+-+vol="
							+ getDeviceVolume(device), null);
		}
	}

	/**
	 * Returns 0 when the device is not driving any speaker on the stage.
	 */
	protected int getDeviceVolume(AirportDevice device) {
		for (SpeakerModel model : getStageDevices()) {
			if (device == (AirportDevice) model.getDrivenBy()) {
				return (int) model.getVolume();
			}
		}
		return 0;
	}

	/**
	 * When a playback leaves the stage it is untracked, and its playlist name is broadcast while
	 * the playbackItems lock is held.
	 */
	@Override
	public void onRemoved(ModelEvent event) {
		if (event.getSource() instanceof DeviceInArea) {
			updateStageDevice((DeviceInArea) event.getSource(), false);
		}
		if (event.getSource() instanceof Playback) {
			synchronized (playbackItems) {
				Playback item = (Playback) event.getSource();
				playbackItems.remove(item);
				broadcastTo("+-+playbackRemoved:"
						+ item.getPlaylist().getName(), null);
			}
		}
		if (event.getTarget() instanceof Playback) {
			handleItemProperty((Playback) event.getTarget(), event.getName());
		}
		if (event.getTarget() instanceof Playlist && event.getSource() instanceof AbstractPlaylistEntry) {
			handleCurrentItem(event, (Playlist) event.getTarget());
		}
	}

	@Override
	public void onChanged(ModelEvent event) {
		handleConfigurationChange(event);
		if (event.getTarget() instanceof AirportDevice
				&& event.getName() == "remoteVolume") {
			handleRemoteVolumeChange((AirportDevice) event.getTarget());
		}
		if (event.getTarget() instanceof SpeakerModel
				&& event.getName() == "volume") {
			handleVolume((SpeakerModel) event.getTarget());
		}
		if (event.getTarget() instanceof Stage
				&& event.getName() == "masterVolume") {
			handleMasterVolume((Stage) event.getTarget());
		}
		if (event.getTarget() instanceof RemoteDevice
				&& event.getName() == "masterVolume") {
			handleRemoteMasterVolume((RemoteDevice) event.getTarget());
		}
		if (event.getTarget() instanceof AirPlayEntry && event.getName() == "connected") {
			handleCurrentItem(event, (Playlist) ((AirPlayEntry) event.getTarget()).getParent());
		}
	}

	/**
	 * A pending suppression flag is consumed and nothing is sent. Otherwise, if a known peer owns
	 * the speaker and no notification is pending, a VolumeUpdateThread reports the change to that
	 * owner.
	 */
	private void handleRemoteVolumeChange(AirportDevice airport) {
		if (airport.isDontSendNotification()) {
			airport.setDontSendNotificationValue(false);
			return;
		}
		if (!airport.isScheduledVolumeNotification()) {
			if (airport.getUsedByValue() != null) {
				RemoteDevice remote = findRemoteMelririx(airport
						.getUsedByValue());
				if (remote != null) {
					airport.setScheduledVolumeNotificationValue(true);
					new VolumeUpdateThread(this, airport, remote).start();
				}
			}
		}
	}

	/**
	 * Same echo handling, but local volume changes are sent out only when no peer owns the
	 * speaker.
	 */
	private void handleVolume(SpeakerModel device) {
		AirportDevice airport = (AirportDevice) device.getDrivenBy();
		if (airport.isDontSendNotification()) {
			airport.setDontSendNotificationValue(false);
			return;
		}
		if (!airport.isScheduledVolumeNotification()) {
			if (airport.getUsedByValue() == null) {
				airport.setScheduledVolumeNotificationValue(true);

				new ControllerVolumeThread(this, airport, device).start();

			}
		}
	}

	/**
	 * Debounces master volume broadcasts to one pending MasterVolumeThread per stage.
	 */
	private void handleMasterVolume(Stage stage) {
		if (stage.isDontSendNotification()) {
			stage.setDontSendNotification(false);
			return;
		}
		if (!stage.isScheduledVolumeNotification()) {
			stage.setScheduledVolumeNotification(true);
			new MasterVolumeThread(this, stage).start();
		}
	}

	/**
	 * Same pattern for a peer's mirrored master volume, using that remote's own flags.
	 */
	private void handleRemoteMasterVolume(RemoteDevice stage) {
		if (stage.isDontSendNotification()) {
			stage.setDontSendNotification(false);
			return;
		}
		if (!stage.isScheduledMasterVolumeNotification()) {
			stage.setScheduledMasterVolumeNotification(true);
			new MasterUpdateThread(this, stage).start();
		}
	}

	/**
	 * Sends to every known peer, the given one included, with that peer's name as the message
	 * prefix.
	 */
	private void broadcastExcept(String message, RemoteDevice remote) {
		synchronized (remoteWhaales) {
			for (RemoteDevice member : remoteWhaales.values()) {
				sendRaw(message, member, false, remote);
			}
		}
	}

	/**
	 * Sends to every known peer except one; null excludes nobody. Messages carry the local id as
	 * prefix.
	 */
	protected void broadcastTo(String message, RemoteDevice except) {
		synchronized (remoteWhaales) {
			for (RemoteDevice member : remoteWhaales.values()) {
				if (member == except) {
					continue;
				}
				sendRaw(message, member, true, null);
			}
		}
	}

	/**
	 * Decodes with the platform default charset and replaces enum names with codes, the reverse of
	 * deserialize.
	 */
	private String toStringWithStates(ByteArrayOutputStream out) {
		String result = out.toString();
		for (PlaybackState state : (List<PlaybackState>) PlaybackState.values()) {
			result = result.replace("state=\"" + state.toString() + "\"",
					"state=\"" + state.getCode() + "\"");
		}
		return result;
	}

	/**
	 * Returns false when the speaker is already switched on, or when there is nothing to offer.
	 * Otherwise it refuses, acts on the configured default, acts on a single option, or shows a
	 * choice dialog, and returns true. The options come from the owning peer, peers that allow
	 * assignment, the local connect action, and selector items.
	 */
	public boolean connectDevice(SpeakerModel device) {
		AirportDevice airport = (AirportDevice) device.getDrivenBy();
		if (airport.isSwitchedOn()) {
			return false;
		}

		RemoteDevice activeRemote = null;
		List<RemoteDevice> remotesAvailable = new ArrayList<RemoteDevice>();

		boolean showRemotesInfo = false;
		// An unavailable speaker, or one running a custom feature, offers no peer options.
		if (!airport.isAvailable() || airport.getCustomFeatureRunningValue() != null) {
			// nothing to do
		} else {
			synchronized (remoteWhaales) {
				for (RemoteDevice remote : remoteWhaales.values()) {
					boolean isActive = false;
					if (airport.getUsedByValue() != null
							&& airport.getUsedByValue().equals(remote.getName())) {
						isActive = true;
						activeRemote = remote;
					}

					// If the owner forbids takeover, a dialog names it and the search stops. The
					// method then returns true without offering anything.
					if (isActive && !remote.isAllowStealSpeaker()) {
						showRemotesInfo = true;

						AlertDialog.Builder denied = new AlertDialog.Builder(
								context).setMessage(resources.getTakeoverDenied().replace("\n", " ").replace("%1$s",
								remote.getFriendlyName()));
						denied.setPositiveButton(resources.getOk(), null);
						denied.show();
						dismissDialog();
						break;
					}
					if (!isActive && remote.isAllowSpeakerAssign()) {
						remotesAvailable.add(remote);
					}
				}
			}
		}

		if (showRemotesInfo) {
			/*
			 * connection denied because the speaker is used by another remote
			 */
			return true;
		}

		Collection<NamedItem> available = null;
		if (selector != null) {
			available = selector.findItems(airport);
			// An empty selector result is treated the same as none.
			if (available != null && available.size() == 0) {
				available = null;
			}
		}

		if (available != null || remotesAvailable.size() != 0
				|| activeRemote != null) {
			String disable = resources.getDisableLabel();
			String connectTo = resources.getConnectDeviceLabel();
			// Without asking, an owned speaker is disabled on its owner unless config prefers
			// connecting locally; otherwise it is connected locally.
			if (!config.isAskForSpeakerAction() && airport.isAvailable()) {
				if (activeRemote != null
						&& !config.isDefaultActionIsToConnectWithLocalDevice()) {
					tryConnect(airport, disable, connectTo, activeRemote,
							disable);
				} else {
					tryConnect(airport, disable, connectTo, activeRemote,
							connectTo);
				}
				return true;
			}

			AlertDialog.Builder builder = new AlertDialog.Builder(context)
					.setTitle(resources.getActionQuestion());
			List<CharSequence> items = new ArrayList<CharSequence>();
			// Counts the fixed entries placed before the peer entries, so onDeviceChosen can map a
			// choice to remotesAvailable. For example, with an owner present and local connect
			// allowed, the list is [disable, connect, peer0, peer1], so idx is 2 and choice 3
			// picks peer1.
			int idx = 0;

			if (airport.isAvailable() && airport.getCustomFeatureRunningValue() == null) {
				if (activeRemote != null) {
					items.add(disable);
					idx = 1;
				}
				if (allowsRemoteControl() && airport.isAirplayAvailable()
						&& !(localMelririx.isCustomSpeakerFunctionEnabled()
						&& localMelririx.isCustomSpeakerFunctionOnly())) {
					items.add(connectTo);
					idx++;
				}
			}

			if (!(localMelririx.isCustomSpeakerFunctionEnabled()
					&& localMelririx.isCustomSpeakerFunctionOnly())) {
				for (RemoteDevice remote : remotesAvailable) {
					String label = resources.getConnectToLabel();
					label = label.replace("%1$s",
							remote.getFriendlyName());
					items.add(label);
				}
			}

			if (available != null) {
				for (NamedItem item : available) {
					items.add(item.getName());
				}
			}

			// A single option is acted on at once, without a dialog.
			if (items.size() == 1) {
				onDeviceChosen(device, airport, remotesAvailable, disable,
						connectTo, items, activeRemote, idx, available, 0);
			} else {
				builder.setItems(items.toArray(new CharSequence[items.size()]), new ItemClickListener(this, device, airport, remotesAvailable, disable,
						connectTo, items, activeRemote, idx, available));
				AlertDialog dlg = builder.create();
				dlg.show();
			}
			return true;
		}
		return false;
	}

	/**
	 * A selector item is refreshed and ends the choice. Disable and connect go to tryConnect. Any
	 * other choice is treated as a peer entry at index chosen - idx.
	 */
	final void onDeviceChosen(SpeakerModel device, AirportDevice airport,
			List<RemoteDevice> remotesAvailable, String disable, String connectTo,
			List<CharSequence> items, RemoteDevice activeRemote, int idx,
			Collection<NamedItem> available, int chosen) {
		String choice = items.get(chosen).toString();

		if (available != null) {
			for (NamedItem item : available) {
				if (choice.equals(item.getName())) {
					item.refresh();
					return;
				}
			}
		}
		if (!tryConnect(airport, disable, connectTo, activeRemote, choice)) {
			if (selector != null) {
				selector.removeItem(airport);
			}
			routeDeviceTo(device, remotesAvailable.get(chosen - idx));
		}
	}

	/**
	 * Runs only when purchased, or once the user confirms in runIfAllowed's dialog.
	 */
	public void routeDeviceTo(SpeakerModel device, RemoteDevice remote) {
		prepareSwitching();
		runIfAllowed(new ConnectRunnable(this, device, remote));
	}

	/**
	 * Asks the owning peer to switch the speaker off. It then blocks the calling thread for one
	 * second, while the send itself runs on another thread.
	 */
	public void disableOnRemote(AirportDevice airport) {
		RemoteDevice activeRemote = findRemoteMelririx(airport.getUsedByValue());
		if (activeRemote != null) {
			sendCommand("+-+disable:" + airport.getLabel(), activeRemote);
			try {
				Thread.sleep(1000);
			} catch (InterruptedException e) {
			}
		}
	}

	/**
	 * Handles only the disable and connect labels. With an owner, disabling goes through the
	 * purchase gate; otherwise an ActivateThread starts directly. Returns false for any other
	 * label.
	 */
	private boolean tryConnect(AirportDevice airport, String disable,
			String connectTo, RemoteDevice activeRemote, String choice) {
		if (disable.equals(choice) || connectTo.equals(choice)) {
			prepareSwitching();
			if (activeRemote != null) {
				runIfAllowed(new DisableRunnable(this, airport, activeRemote, connectTo, choice));
			} else {
				new ActivateThread(this, connectTo, choice, airport).start();
			}
			return true;
		}
		return false;
	}

	/**
	 * Returns the known peers that own at least one stage speaker, keyed by service name. Owners
	 * that are no longer known are left out.
	 */
	public Map<String, RemoteDevice> getRemotesInUse() {
		Map<String, RemoteDevice> result = new HashMap<String, RemoteDevice>();
		Collection<String> remotes = new HashSet<String>();
		for (SpeakerModel device: getStageDevices()) {
			AirportDevice airport = (AirportDevice) device.getDrivenBy();
			if (airport != null && airport.getUsedByValue() != null) {
				remotes.add(airport.getUsedByValue());
			}
		}
		synchronized (remoteWhaales) {
			for (RemoteDevice remote : remoteWhaales.values()) {
				if (remotes.contains(remote.getName())) {
					result.put(remote.getName(), remote);
				}
			}
		}
		return result;
	}

	/**
	 * The command is sent only if the feature is purchased or the user confirms.
	 */
	public void dispatchTo(RemotePlaybackItem item, PlaybackCommand action) {
		runIfAllowed(new ActionRunnable(this, item, action));
	}

	public List<SpeakerModel> getStageDevices() {
		Map<String, SpeakerModel> result = new TreeMap<String, SpeakerModel>();
		synchronized (stageDevices) {
			for (DeviceInArea area : stageDevices) {
				if (area.getDevice() instanceof SpeakerModel) {
					SpeakerModel speaker = (SpeakerModel) area
							.getDevice();
					result.put(speaker.getLabel().toLowerCase() + "\0" + speaker.getDeviceId(), speaker);
				}
			}
		}
		return new ArrayList<SpeakerModel>(result.values());
	}

	/**
	 * Same ordering and de-duplication as getStageDevices, applied to all known speakers.
	 */
	public List<SpeakerModel> getPlaybackDevices() {
		Map<String, SpeakerModel> result = new TreeMap<String, SpeakerModel>();
		synchronized (playbackDevices) {
			for (SpeakerModel model : playbackDevices) {
				result.put(model.getLabel().toLowerCase() + "\0" + model.getDeviceId(), model);
			}
		}
		return new ArrayList<SpeakerModel>(result.values());
	}

	public Context getContext() {
		return context;
	}

	/**
	 * Subclasses may return false. The value goes to the publisher and hides the local connect
	 * option.
	 */
	protected boolean allowsRemoteControl() {
		return true;
	}

	/**
	 * A purchased feature runs at once and returns true. Otherwise a dialog explains the feature
	 * and, when trial uses remain, replaces "%u" with the count; the dialog appears in both cases.
	 * OK runs the action through ActionClickListener. The return value is whether trial uses
	 * remain, not whether the action ran.
	 */
	public boolean runIfAllowed(Runnable runnable) {
		if (config.isPurchasedFeature()) {
			runnable.run();
			return true;
		}
		String help = resources.getFamilyFeatureInfo();
		AlertDialog.Builder builder = null;
		boolean trialAvailable = true;
		if (config.getTrialPeriod() > 0) {
			help = help
					+ "\n\n"
					+ resources.getTrialUsesLeft().replace(
					"%u", "" + config.getTrialPeriod());
		} else {
			trialAvailable = false;
		}

		builder = new AlertDialog.Builder(context).setMessage(help).setPositiveButton(
				resources.getOk(),
				new ActionClickListener(this, runnable));
		if (callbacks != null) {
			builder.setNegativeButton(resources.getShowHelpLabel(),
					new StopClickListener(this)).setNeutralButton(
					resources.getOpenShopLabel(),
					new StartClickListener(this));
		}
		builder.show();
		return trialAvailable;
	}

	public ItemRegistry getSelector() {
		return selector;
	}

	/**
	 * Collects available custom-device speakers into the caller's map, keyed like getStageDevices.
	 * When the stage asks for it, only devices of type "WR55" are kept.
	 */
	public static void collectDevices(AbstractSettings rootModel, Stage stage,
									  Map<String, SpeakerModel> devices) {
		synchronized (rootModel) {
			for (AbstractDevice device : rootModel.getDevices().getDevices()) {
				if (device instanceof SpeakerModel
						&& device.isAvailable()
						&& ((SpeakerModel) device).getDrivenBy().isCustomDevice()
						&& (!stage.isShowOnlyWR55Devices() || "WR55"
						.equals(((SpeakerModel) device).getDrivenBy().getDeviceType()))) {
					devices.put(device.getLabel().toLowerCase() + "\0" + device.getDeviceId(),
							(SpeakerModel) device);
				}
			}
		}
	}

	/**
	 * Keys are the lower-cased title plus a running counter, so equal titles are all kept. The
	 * counter compares as text, so "jazz10" sorts before "jazz2". Unsortable sources keep their
	 * original order in a copy.
	 */
	public static Collection<BralaVioFavoriteStation> sortedItems(
			BralaVioDataSource source) {
		if (isSortable(source)) {
			Map<String, BralaVioFavoriteStation> sorted = new TreeMap<String, BralaVioFavoriteStation>();
			int i = 0;
			for (BralaVioFavoriteStation station : source.getFavorites()) {
				sorted.put(station.getTitle().toLowerCase() + ++i, station);
			}
			return sorted.values();
		}
		return new ArrayList<BralaVioFavoriteStation>(source.getFavorites());
	}

	/**
	 * The linked data source's setting takes precedence whenever one is present.
	 */
	public static boolean isSortable(BralaVioDataSource source) {
		BralaVioDataSource model = source.getLinkedDataSource() != null ? source
				.getLinkedDataSource() : source;
		return model.isSortStationsByNameEnabled();
	}

}
