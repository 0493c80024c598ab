/*
 * Models one remote playback target as a configuration element. Its settings are an id, host,
 * port, volume, label, the user it is held by, and several state flags. Each setting is a value
 * node kept both in a field and in the element's child list. Each node setter replaces its node at
 * the same child position, and most settings also have a plain setter that edits the existing node
 * or creates one through the node setter on first use. nameFor maps a child node back to its
 * property name, and toString builds a short id-label text.
 */
package com.melririx.player.device;

import com.melririx.player.config.OperationAwareModel;

import app.model.GenericElement;
import app.model.ModelNode;
import app.model.NodeLocator;
import app.model.value.BooleanValue;
import app.model.value.IntValue;
import app.model.value.StringValue;

import org.dom4j.QName;

public abstract class RemoteAirport extends OperationAwareModel
{
	public static final QName REMOTE_AIRPORT_NAME = new QName("RemoteAirport", genNamespace);

	private StringValue deviceId;
	private StringValue hostName;
	private IntValue port;
	private BooleanValue connected;
	private IntValue volume;
	private BooleanValue available;
	private StringValue usedBy;
	private StringValue label;
	private BooleanValue connecting;
	private BooleanValue scheduledVolumeNotification;

	public RemoteAirport(GenericElement owner) {
		super(owner);
	}

	@Override
	public Class getType() {
		return RemoteAirport.class;
	}

	@Override
	public String nameFor(ModelNode node) {
		// Matches by identity, not equality, checking properties in declaration order; unmatched
		// nodes go to the base class.
		if (getDeviceIdProperty() == node) return "deviceId";
		if (getHostNameProperty() == node) return "hostName";
		if (getPortProperty() == node) return "port";
		if (getConnectedProperty() == node) return "connected";
		if (getVolumeProperty() == node) return "volume";
		if (getAvailableProperty() == node) return "available";
		if (getUsedByProperty() == node) return "usedBy";
		if (getLabelProperty() == node) return "label";
		if (getConnectingProperty() == node) return "connecting";
		if (getScheduledVolumeNotificationProperty() == node) return "scheduledVolumeNotification";
		return super.nameFor(node);
	}

	@Override
	public QName getDefaultQName() {
		return REMOTE_AIRPORT_NAME;
	}

	@Override
	public String toString() {
		// Uses the id node's own string form, or the text null when there is none. A set label is
		// appended after a dash: if the node prints as abc and the label is Kitchen, the result is
		// abc-Kitchen.
		String s = "" + getDeviceIdProperty();
		if (getLabel() != null) {
			s += "-" + getLabel();
		}
		return s == null ? "" : s;
	}

	@Override
	public String getUnresolvedText(ModelNode node) {
		// While attached, the display name is shown; once detached, the base class supplies the
		// text.
		return !isDetached() ? getDisplayName() : super.getUnresolvedText(node);
	}

	@Override
	public void propagate(NodeLocator oldLocator, NodeLocator newLocator) {
		super.propagate(oldLocator, newLocator);
	}

	public String getDeviceId() {
		// Returns null when no node exists, as well as when the node holds null.
		return deviceId == null ? null : deviceId.getValue();
	}

	/**
	 * An existing node is edited in place and marked editable; only the first call creates one,
	 * through setDeviceIdProperty.
	 */
	public void setDeviceId(String deviceId) {
		if (this.deviceId != null) {
			this.deviceId.setValue(deviceId);
			this.deviceId.setEditable(true);
		} else {
			setDeviceIdProperty(new StringValue(this, deviceId));
		}
	}

	public void setDeviceIdProperty(StringValue deviceId) {
		// Passing the current node is a no-op, which avoids a pointless remove and re-insert.
		if (this.deviceId == deviceId) return;

		// index records the old node's child position so the new node takes the same slot. For
		// example, if the old id sat at child 0, the new one is inserted at 0.
		int index = -1;
		if (this.deviceId != null) {
			index = getChildren().indexOf(this.deviceId);
			// The old node is removed before the field changes; passing null removes it and leaves
			// the field empty.
			removeChildAt(index, "deviceId");
		}
		this.deviceId = deviceId;

		if (this.deviceId != null) {
			// Tags the node with its element name before it joins the child list.
			this.deviceId.setLegacyName("deviceId");
			if (index > -1) {
				this.insertChild(index, this.deviceId, "deviceId");
			} else {
				addChild(this.deviceId, "deviceId");
			}
		}
	}

	public StringValue getDeviceIdProperty() {
		return deviceId;
	}

	/**
	 * Same edit-or-create pattern as setDeviceId, applied to the host node.
	 */
	public void setHostName(String hostName) {
		if (this.hostName != null) {
			this.hostName.setValue(hostName);
			this.hostName.setEditable(true);
		} else {
			setHostNameProperty(new StringValue(this, hostName));
		}
	}

	/**
	 * Replaces the host node at the old node's child position, or appends it when none existed.
	 */
	public void setHostNameProperty(StringValue hostName) {
		if (this.hostName == hostName) return;

		int index = -1;
		if (this.hostName != null) {
			index = getChildren().indexOf(this.hostName);
			removeChildAt(index, "hostName");
		}
		this.hostName = hostName;

		if (this.hostName != null) {
			this.hostName.setLegacyName("hostName");
			if (index > -1) {
				this.insertChild(index, this.hostName, "hostName");
			} else {
				addChild(this.hostName, "hostName");
			}
		}
	}

	public StringValue getHostNameProperty() {
		return hostName;
	}

	/**
	 * The port is stored as given; no range check is applied here.
	 */
	public void setPort(int port) {
		if (this.port != null) {
			this.port.setValue(port);
			this.port.setEditable(true);
		} else {
			setPortProperty(new IntValue(this, port));
		}
	}

	/**
	 * Same position-keeping replacement as setDeviceIdProperty, applied to the port node.
	 */
	public void setPortProperty(IntValue port) {
		if (this.port == port) return;

		int index = -1;
		if (this.port != null) {
			index = getChildren().indexOf(this.port);
			removeChildAt(index, "port");
		}
		this.port = port;

		if (this.port != null) {
			this.port.setLegacyName("port");
			if (index > -1) {
				this.insertChild(index, this.port, "port");
			} else {
				addChild(this.port, "port");
			}
		}
	}

	public IntValue getPortProperty() {
		return port;
	}

	public boolean isConnected() {
		// Defaults to false while no node exists.
		return connected == null ? false : connected.getValue();
	}

	public void setConnected(boolean connected) {
		if (this.connected != null) {
			this.connected.setValue(connected);
			this.connected.setEditable(true);
		} else {
			// setConnectedProperty is the node setter for connected.
			this.setConnectedProperty(new BooleanValue(this, connected));
		}
	}

	/**
	 * Replaces the connected node in place, or appends it on first use.
	 */
	public void setConnectedProperty(BooleanValue connected) {
		if (this.connected == connected) return;

		int index = -1;
		if (this.connected != null) {
			index = getChildren().indexOf(this.connected);
			removeChildAt(index, "connected");
		}
		this.connected = connected;

		if (this.connected != null) {
			this.connected.setLegacyName("connected");
			if (index > -1) {
				this.insertChild(index, this.connected, "connected");
			} else {
				addChild(this.connected, "connected");
			}
		}
	}

	public BooleanValue getConnectedProperty() {
		return connected;
	}

	public int getVolumeValue() {
		// With no node yet, the volume reads as 0.
		return volume == null ? 0 : volume.getValue();
	}

	/**
	 * Here setVolume takes a plain int and setVolumeProperty takes the node, the reverse of the
	 * naming in NativeOutputDevice.
	 */
	public void setVolume(int volume) {
		if (this.volume != null) {
			this.volume.setValue(volume);
			this.volume.setEditable(true);
		} else {
			setVolumeProperty(new IntValue(this, volume));
		}
	}

	/**
	 * Keeps the volume node's child slot across replacements, as the other node setters do.
	 */
	public void setVolumeProperty(IntValue volume) {
		if (this.volume == volume) return;

		int index = -1;
		if (this.volume != null) {
			index = getChildren().indexOf(this.volume);
			removeChildAt(index, "volume");
		}
		this.volume = volume;

		if (this.volume != null) {
			this.volume.setLegacyName("volume");
			if (index > -1) {
				this.insertChild(index, this.volume, "volume");
			} else {
				addChild(this.volume, "volume");
			}
		}
	}

	public IntValue getVolumeProperty() {
		return volume;
	}

	/**
	 * Edits the availability node in place, or creates it on first call through
	 * setAvailableProperty.
	 */
	public void setAvailable(boolean available) {
		if (this.available != null) {
			this.available.setValue(available);
			this.available.setEditable(true);
		} else {
			setAvailableProperty(new BooleanValue(this, available));
		}
	}

	public void setAvailableProperty(BooleanValue available) {
		if (this.available == available) return;

		int index = -1;
		if (this.available != null) {
			index = getChildren().indexOf(this.available);
			removeChildAt(index, "available");
		}
		this.available = available;

		if (this.available != null) {
			this.available.setLegacyName("available");
			if (index > -1) {
				this.insertChild(index, this.available, "available");
			} else {
				addChild(this.available, "available");
			}
		}
	}

	public BooleanValue getAvailableProperty() {
		return available;
	}

	/**
	 * Edits the usedBy node in place, or creates it on first call through setUsedByProperty.
	 */
	public void setUsedBy(String usedBy) {
		if (this.usedBy != null) {
			this.usedBy.setValue(usedBy);
			this.usedBy.setEditable(true);
		} else {
			setUsedByProperty(new StringValue(this, usedBy));
		}
	}

	/**
	 * Replaces the usedBy node at its old child position, or appends it when none existed.
	 */
	public void setUsedByProperty(StringValue usedBy) {
		if (this.usedBy == usedBy) return;

		int index = -1;
		if (this.usedBy != null) {
			index = getChildren().indexOf(this.usedBy);
			removeChildAt(index, "usedBy");
		}
		this.usedBy = usedBy;

		if (this.usedBy != null) {
			this.usedBy.setLegacyName("usedBy");
			if (index > -1) {
				this.insertChild(index, this.usedBy, "usedBy");
			} else {
				addChild(this.usedBy, "usedBy");
			}
		}
	}

	public StringValue getUsedByProperty() {
		return usedBy;
	}

	public String getLabel() {
		// Returns null while no label node exists; toString then omits the dash and label.
		return label == null ? null : label.getValue();
	}

	/**
	 * Edits the label node in place, or creates it on first call through setLabelProperty.
	 */
	public void setLabel(String label) {
		if (this.label != null) {
			this.label.setValue(label);
			this.label.setEditable(true);
		} else {
			setLabelProperty(new StringValue(this, label));
		}
	}

	/**
	 * Replaces the label node at its old child position, or appends it when none existed.
	 */
	public void setLabelProperty(StringValue label) {
		if (this.label == label) return;

		int index = -1;
		if (this.label != null) {
			index = getChildren().indexOf(this.label);
			removeChildAt(index, "label");
		}
		this.label = label;

		if (this.label != null) {
			this.label.setLegacyName("label");
			if (index > -1) {
				this.insertChild(index, this.label, "label");
			} else {
				addChild(this.label, "label");
			}
		}
	}

	public StringValue getLabelProperty() {
		return label;
	}

	/**
	 * Only a node getter is defined for connecting; this class has no setter for it.
	 */
	public BooleanValue getConnectingProperty() {
		return connecting;
	}

	/**
	 * Only a node getter is defined for scheduledVolumeNotification; this class has no setter for
	 * it.
	 */
	public BooleanValue getScheduledVolumeNotificationProperty() {
		return scheduledVolumeNotification;
	}
}
