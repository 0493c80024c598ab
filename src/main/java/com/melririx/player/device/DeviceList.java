/*
 * Models a set of remote devices and their shared settings as one configuration element: two
 * device lists (devices and onStage), a list of playback items, a master volume and four boolean
 * flags. Each scalar setting lives in a value node that is held in a field and also registered as
 * a child of the element, so every node setter keeps the field and the child list in step.
 * Plain-value setters edit an existing node in place or create one on first use, while getters
 * return a fixed default as long as no node exists. nameFor maps a child back to the name it was
 * stored under.
 */
package com.melririx.player.device;

import com.melririx.player.config.OperationAwareModel;
import com.melririx.player.xml.config.ConfigElementLoader;
import com.melririx.player.config.migration.RemotePlaybackItem;

import java.util.LinkedList;
import java.util.List;

import app.model.GenericElement;
import app.model.ModelNode;
import app.model.NodeLocator;
import app.model.value.BooleanValue;
import app.model.value.IntValue;

import org.dom4j.QName;

public abstract class DeviceList extends OperationAwareModel
{
	/**
	 * Element name used as the default QName; genNamespace comes from the base class.
	 */
	public static final QName DEVICE_LIST_NAME = new QName("DeviceList", genNamespace);

	/**
	 * The three list fields stay null until first read; their getters create an empty LinkedList
	 * on demand, so callers never see null.
	 */
	private List<RemoteAirport>				devices;
	private IntValue						masterVolume;
	private List<RemotePlaybackItem>		playbacks;
	private BooleanValue					currentlyConfiguring;
	private List<RemoteAirport>				onStage;
	private BooleanValue					respondToYourHello;
	private BooleanValue					hubApp;
	private BooleanValue					familyPurchased;

	public DeviceList(GenericElement owner) {
		super(owner);
	}

	@Override
	public Class getType() {
		return DeviceList.class;
	}

	@Override
	public String nameFor(ModelNode node) {
		// Nodes are compared by membership or identity, in this order, and the first hit wins. A
		// device held in both devices and onStage is therefore reported as device. With no match
		// the base class decides.
		if (getDevices().contains(node)) return "device";
		if (getMasterVolume() == node) return "masterVolume";
		if (getPlaybacks().contains(node)) return "playback";
		if (getCurrentlyConfiguringProperty() == node) return "currentlyConfiguring";
		if (getOnStage().contains(node)) return "onStage";
		if (getRespondToYourHelloProperty() == node) return "respondToYourHello";
		if (getHubAppProperty() == node) return "hubApp";
		if (getFamilyPurchasedProperty() == node) return "familyPurchased";
		return super.nameFor(node);
	}

	@Override
	public QName getDefaultQName() {
		return DEVICE_LIST_NAME;
	}

	@Override
	public String toString() {
		Object o = getDevices();
		// getDevices creates the list on first use, so this prints the list's contents, for
		// example [] when it is empty.
		return o == null ? "New" : o.toString();
	}

	/**
	 * Builds the device through the loader with this list as owner, then registers it in devices.
	 * createOnStageDevice does the same for onStage. The new object is returned so the caller can
	 * fill it in.
	 */
	public RemoteAirport createDevice() {
		RemoteAirport e = ConfigElementLoader.createRemoteAirport(this);
		addDevice(e);
		return e;
	}

	public RemoteAirport createOnStageDevice() {
		RemoteAirport e = ConfigElementLoader.createRemoteAirport(this);
		addOnStage(e);
		return e;
	}

	@Override
	public void propagate(NodeLocator oldLocator, NodeLocator newLocator) {
		super.propagate(oldLocator, newLocator);
	}

	public List<RemoteAirport> getDevices() {
		if (devices == null) devices = new LinkedList<>();
		return devices;
	}

	public void addDevice(RemoteAirport device) {
		addUnique(this, device, getDevices(), "device");
	}

	public int getMasterVolumeValue() {
		// With no node yet, the master volume reads as 0.
		return masterVolume == null ? 0 : masterVolume.getValue();
	}

	/**
	 * An existing node is updated in place and marked editable, so its child position does not
	 * change. Only the first call creates a node, and it goes through setMasterVolume.
	 */
	public void setMasterVolumeValue(int masterVolume) {
		if (this.masterVolume != null) {
			this.masterVolume.setValue(masterVolume);
			this.masterVolume.setEditable(true);
		} else {
			setMasterVolume(new IntValue(this, masterVolume));
		}
	}

	public void setMasterVolume(IntValue masterVolume) {
		// Passing the node already held is a no-op. Without this check the node would be removed
		// and added back for nothing.
		if (this.masterVolume == masterVolume) return;

		// index records where the old node sat among the children so the new one takes the same
		// slot. For example, an old node at child 2 is replaced by a new node inserted at 2, not
		// appended at the end.
		int index = -1;
		if (this.masterVolume != null) {
			index = getChildren().indexOf(this.masterVolume);
			// The old node leaves the tree before the field changes; passing null just removes it
			// and leaves the field null.
			removeChildAt(index, "masterVolume");
		}
		this.masterVolume = masterVolume;

		if (this.masterVolume != null) {
			// Tags the node with its element name before it joins the child list.
			this.masterVolume.setLegacyName("masterVolume");
			if (index > -1) {
				this.insertChild(index, this.masterVolume, "masterVolume");
			} else {
				// Only reached when no node existed before, so a first-time node is appended after
				// the existing children.
				addChild(this.masterVolume, "masterVolume");
			}
		}
	}

	public IntValue getMasterVolume() {
		return masterVolume;
	}

	public List<RemotePlaybackItem> getPlaybacks() {
		if (playbacks == null) playbacks = new LinkedList<>();
		return playbacks;
	}

	public void addPlayback(RemotePlaybackItem playback) {
		addUnique(this, playback, getPlaybacks(), "playback");
	}

	public boolean isCurrentlyConfiguring() {
		// Defaults to false while no node exists.
		return currentlyConfiguring == null ? false : currentlyConfiguring.getValue();
	}

	/**
	 * Same edit-in-place or create-on-first-call pattern as setMasterVolumeValue.
	 */
	public void setCurrentlyConfiguring(boolean currentlyConfiguring) {
		if (this.currentlyConfiguring != null) {
			this.currentlyConfiguring.setValue(currentlyConfiguring);
			this.currentlyConfiguring.setEditable(true);
		} else {
			// setCurrentlyConfiguringProperty is the node setter for currentlyConfiguring.
			this.setCurrentlyConfiguringProperty(new BooleanValue(this, currentlyConfiguring));
		}
	}

	public void setCurrentlyConfiguringProperty(BooleanValue currentlyConfiguring) {
		if (this.currentlyConfiguring == currentlyConfiguring) return;

		int index = -1;
		if (this.currentlyConfiguring != null) {
			index = getChildren().indexOf(this.currentlyConfiguring);
			removeChildAt(index, "currentlyConfiguring");
		}
		this.currentlyConfiguring = currentlyConfiguring;

		if (this.currentlyConfiguring != null) {
			this.currentlyConfiguring.setLegacyName("currentlyConfiguring");
			if (index > -1) {
				this.insertChild(index, this.currentlyConfiguring, "currentlyConfiguring");
			} else {
				addChild(this.currentlyConfiguring, "currentlyConfiguring");
			}
		}
	}

	public BooleanValue getCurrentlyConfiguringProperty() {
		return currentlyConfiguring;
	}

	public List<RemoteAirport> getOnStage() {
		if (onStage == null) onStage = new LinkedList<>();
		return onStage;
	}

	public void addOnStage(RemoteAirport onStage) {
		addUnique(this, onStage, getOnStage(), "onStage");
	}

	public boolean isRespondToYourHello() {
		// Unlike the other flags, this one defaults to true while no node exists.
		return respondToYourHello == null ? true : respondToYourHello.getValue();
	}

	public void setRespondToYourHello(boolean respondToYourHello) {
		if (this.respondToYourHello != null) {
			this.respondToYourHello.setValue(respondToYourHello);
			this.respondToYourHello.setEditable(true);
		} else {
			setRespondToYourHelloProperty(new BooleanValue(this, respondToYourHello));
		}
	}

	public void setRespondToYourHelloProperty(BooleanValue respondToYourHello) {
		if (this.respondToYourHello == respondToYourHello) return;

		int index = -1;
		if (this.respondToYourHello != null) {
			index = getChildren().indexOf(this.respondToYourHello);
			removeChildAt(index, "respondToYourHello");
		}
		this.respondToYourHello = respondToYourHello;

		if (this.respondToYourHello != null) {
			this.respondToYourHello.setLegacyName("respondToYourHello");
			if (index > -1) {
				this.insertChild(index, this.respondToYourHello, "respondToYourHello");
			} else {
				addChild(this.respondToYourHello, "respondToYourHello");
			}
		}
	}

	public BooleanValue getRespondToYourHelloProperty() {
		return respondToYourHello;
	}

	/**
	 * Same position-keeping replacement as setMasterVolume, applied to the hubApp node.
	 */
	public void setHubAppProperty(BooleanValue hubApp) {
		if (this.hubApp == hubApp) return;

		int index = -1;
		if (this.hubApp != null) {
			index = getChildren().indexOf(this.hubApp);
			removeChildAt(index, "hubApp");
		}
		this.hubApp = hubApp;

		if (this.hubApp != null) {
			this.hubApp.setLegacyName("hubApp");
			if (index > -1) {
				this.insertChild(index, this.hubApp, "hubApp");
			} else {
				addChild(this.hubApp, "hubApp");
			}
		}
	}

	public BooleanValue getHubAppProperty() {
		return hubApp;
	}

	public boolean isFamilyPurchased() {
		// Defaults to false while no node exists.
		return familyPurchased == null ? false : familyPurchased.getValue();
	}

	public void setFamilyPurchased(boolean familyPurchased) {
		if (this.familyPurchased != null) {
			this.familyPurchased.setValue(familyPurchased);
			this.familyPurchased.setEditable(true);
		} else {
			setFamilyPurchasedProperty(new BooleanValue(this, familyPurchased));
		}
	}

	/**
	 * Replaces the familyPurchased node at the old node's child position, or appends it when none
	 * existed.
	 */
	public void setFamilyPurchasedProperty(BooleanValue familyPurchased) {
		if (this.familyPurchased == familyPurchased) return;

		int index = -1;
		if (this.familyPurchased != null) {
			index = getChildren().indexOf(this.familyPurchased);
			removeChildAt(index, "familyPurchased");
		}
		this.familyPurchased = familyPurchased;

		if (this.familyPurchased != null) {
			this.familyPurchased.setLegacyName("familyPurchased");
			if (index > -1) {
				this.insertChild(index, this.familyPurchased, "familyPurchased");
			} else {
				addChild(this.familyPurchased, "familyPurchased");
			}
		}
	}

	public BooleanValue getFamilyPurchasedProperty() {
		return familyPurchased;
	}
}
