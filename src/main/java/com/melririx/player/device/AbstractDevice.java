/*
 * Models a device as a tree node whose attributes each live in their own value child node
 * (StringValue or BooleanValue) in this element's child list, with a field pointing at that node.
 * Scalar setters such as setDeviceId change an existing node's value in place, or else build a new
 * node and pass it to the matching property setter. The property setter swaps the child, keeps its
 * position and gives it a legacy name. nameFor turns a child node back into its attribute name,
 * and the plain getters return fixed defaults while a field is still null.
 */
package com.melririx.player.device;

import com.melririx.player.config.OperationAwareModel;

import app.model.GenericElement;
import app.model.ModelNode;
import app.model.NodeLocator;
import app.model.value.BooleanValue;
import app.model.value.StringValue;

import org.dom4j.QName;

/**
 * Every attribute field starts null, so a newly built device has none of these child nodes. A node
 * appears only once a scalar setter or a property setter supplies one.
 */
public abstract class AbstractDevice extends OperationAwareModel {

    /**
     * genNamespace is not declared in this file, so it comes from the inherited types.
     * getDefaultQName returns this name unless a subclass overrides it, as AbstractSpeaker does.
     */
    public final static QName QNAME = new QName("AbstractDevice", genNamespace);
    /**
     * A null field means the attribute has no child node at all. It is not the same as a node that
     * holds a null or false value.
     */
    private StringValue deviceId;
    private BooleanValue available;
    private StringValue label;
    private BooleanValue deleted;
    private BooleanValue acceptsLittleEndian;
    private BooleanValue demoTimeOver;
    private BooleanValue switchedOn;
    private BooleanValue userSwitchedOn;
    private StringValue customLabel;
    private BooleanValue customDevice;
    private BooleanValue configured;
    private BooleanValue checkedForCustomDevice;
    private BooleanValue checkingForCustomDevice;
    private StringValue deviceType;
    private StringValue deviceVersion;
    private BooleanValue registered;
    private BooleanValue registering;

    /**
     * Constructor
     *
     * @param parent the parent element
     */
    public AbstractDevice(final GenericElement parent) {
        // Only the parent is passed up and no attribute nodes are created here, so every getter
        // reports its default until a setter runs.
        super(parent);
    }

    /**
     * Returns the java type for this model node.
     *
     * @return <code>AbstractDevice.class</code>
     */
    @Override
    public Class getType() {
        // Subclasses that don't override this still report AbstractDevice.class, while
        // AbstractSpeaker reports its own class.
        return AbstractDevice.class;
    }

    /**
     * Maps a child node back to its attribute name by identity (==), not equals. Two value nodes
     * holding equal values still resolve to their own names. The label field is reported as
     * "label", matching the legacy name set in setLabelProperty. Nodes that match no field are
     * passed to the superclass.
     */
    @Override
    public String nameFor(final ModelNode aNodeInstance) {

        // The tests run in field order, so the node returned by getCustomLabelProperty() matches
        // at the ninth test and gives "customLabel". A node held by none of the seventeen fields
        // fails every test and is resolved by super.nameFor.
        return (getDeviceIdProperty() == aNodeInstance) ? "deviceId" : (getAvailableProperty() == aNodeInstance) ? "available"
            : (getLabelProperty() == aNodeInstance) ? "label" : (getDeletedProperty() == aNodeInstance) ? "deleted"
                : (getAcceptsLittleEndianProperty() == aNodeInstance) ? "acceptsLittleEndian" : (getDemoTimeOverProperty() == aNodeInstance) ? "demoTimeOver"
                    : (getSwitchedOnProperty() == aNodeInstance) ? "switchedOn" : (getUserSwitchedOnProperty() == aNodeInstance) ? "userSwitchedOn"
                        : (getCustomLabelProperty() == aNodeInstance) ? "customLabel" : (getCustomDeviceProperty() == aNodeInstance) ? "customDevice"
                            : (getConfiguredProperty() == aNodeInstance) ? "configured" : (getCheckedForCustomDeviceProperty() == aNodeInstance) ? "checkedForCustomDevice"
                                : (getCheckingForCustomDeviceProperty() == aNodeInstance) ? "checkingForCustomDevice" : (getDeviceTypeProperty() == aNodeInstance) ? "deviceType"
                                    : (getDeviceVersionProperty() == aNodeInstance) ? "deviceVersion" : (getRegisteredProperty() == aNodeInstance) ? "registered"
                                        : (getRegisteringProperty() == aNodeInstance) ? "registering"
                                            : super.nameFor(aNodeInstance);

    }

    @Override
    public QName getDefaultQName() {

        // Kept as an override point so a subclass can substitute its own QName, which
        // AbstractSpeaker does.
        return QNAME;

    }

    @Override
    public String toString() {

        // getDeviceId gives null both for a missing node and for a node that holds null.
        String theId = this.getDeviceId();

        // Both of those cases become an empty string here, so toString never returns null.
        return theId == null ? "" : theId;

    }

    @Override
    public String getUnresolvedText(final ModelNode aNode) {

        // While this device is attached to a tree, the text for any node is the device's display
        // name. Once the device is detached, the inherited lookup is used instead.
        return !isDetached() ? getDisplayName() : super.getUnresolvedText(aNode);

    }

    @Override
    public void propagate(final NodeLocator aSource, final NodeLocator aTarget) {

        // Only forwards to the superclass and adds no device-specific handling.
        super.propagate(aSource, aTarget);

    }

    /**
     * @return the deviceId
     */
    public String getDeviceId() {

        // Returns null both when no deviceId node exists yet and when the node holds null.
        return this.deviceId != null ? this.deviceId.getValue() : null;

    }

    /**
     * @param theDeviceId the deviceId to set
     */
    public void setDeviceId(final String theDeviceId) {

        // Reusing the existing node keeps its identity and its slot in the child list, so nameFor
        // and any holder of that node still see it. This path also marks the node editable.
        if (this.deviceId != null) {

            this.deviceId.setValue(theDeviceId);
            this.deviceId.setEditable(true);

        } else {

            // The first value goes through setDeviceIdProperty so the new node gets its legacy
            // name and is attached as a child, not only stored in the field.
            this.setDeviceIdProperty(new StringValue(this, theDeviceId));

        }

    }

    /**
     * Replaces the node that backs deviceId. Passing the current instance does nothing, and
     * passing null removes the current child and leaves the attribute unset.
     */
    public void setDeviceIdProperty(final StringValue theDeviceId) {

        if (this.deviceId != theDeviceId) {

            // -1 means there was no previous slot, and it later makes the new node be appended
            // rather than inserted.
            int anIndex = -1;

            if (this.deviceId != null) {

                // The old node's position is read before it is removed so the replacement can take
                // the same slot. For children [a, old, b], index 1 is reused and the order becomes
                // [a, new, b].
                anIndex = getChildren().indexOf(this.deviceId);
                removeChildAt(anIndex, "deviceId");

            }

            // The field changes only after the old node has been removed, so removeChildAt still
            // acts on the previous node.
            this.deviceId = theDeviceId;

            // A null replacement stops here, leaving the old child removed and nothing added.
            if (this.deviceId != null) {

                // The legacy name is set before the node is attached, so it is already in place
                // when the child is added.
                this.deviceId.setLegacyName("deviceId");

                if (anIndex > -1) {

                    insertChild(anIndex, this.deviceId, "deviceId");

                } else {

                    // Reached when there was no earlier node, so a first value lands at the end of
                    // the child list.
                    addChild(this.deviceId, "deviceId");

                }

            }

        }

    }

    public StringValue getDeviceIdProperty() {

        return this.deviceId;

    }

    /**
     * @return the available
     */
    public boolean isAvailable() {

        // Reads as false while no available node exists.
        return this.available != null ? this.available.getValue() : false;

    }

    /**
     * @param theAvailable the available to set
     */
    public void setAvailable(final boolean theAvailable) {

        // Uses the same update-in-place or create-and-attach scheme as setDeviceId, with a
        // BooleanValue node.
        if (this.available != null) {

            this.available.setValue(theAvailable);
            this.available.setEditable(true);

        } else {

            this.setAvailableProperty(new BooleanValue(this, theAvailable));

        }

    }

    /**
     * Runs the same remove, reassign, rename and reinsert steps as setDeviceIdProperty, under the
     * name "available".
     */
    public void setAvailableProperty(final BooleanValue theAvailable) {

        if (this.available != theAvailable) {

            int anIndex = -1;

            if (this.available != null) {

                anIndex = getChildren().indexOf(this.available);
                removeChildAt(anIndex, "available");

            }

            this.available = theAvailable;

            if (this.available != null) {

                this.available.setLegacyName("available");

                if (anIndex > -1) {

                    insertChild(anIndex, this.available, "available");

                } else {

                    addChild(this.available, "available");

                }

            }

        }

    }

    public BooleanValue getAvailableProperty() {

        return this.available;

    }

    /**
     * @return the label
     */
    public String getLabel() {

        // Returns null when the label node is missing or holds null.
        return this.label != null ? this.label.getValue() : null;

    }

    /**
     * @param theLabel the label to set
     */
    public void setLabel(final String theLabel) {

        // Uses the same scheme as setDeviceId, and a node created here is filed under the name
        // "label".
        if (this.label != null) {

            this.label.setValue(theLabel);
            this.label.setEditable(true);

        } else {

            this.setLabelProperty(new StringValue(this, theLabel));

        }

    }

    public void setLabelProperty(final StringValue theLabel) {

        // An identity test, not equals, so a different StringValue holding the same text still
        // replaces the current node.
        if (this.label != theLabel) {

            int anIndex = -1;

            if (this.label != null) {

                anIndex = getChildren().indexOf(this.label);
                removeChildAt(anIndex, "label");

            }

            this.label = theLabel;

            if (this.label != null) {

                this.label.setLegacyName("label");

                if (anIndex > -1) {

                    insertChild(anIndex, this.label, "label");

                } else {

                    addChild(this.label, "label");

                }

            }

        }

    }

    public StringValue getLabelProperty() {

        return this.label;

    }

    /**
     * @return the deleted
     */
    public BooleanValue getDeletedProperty() {

        // Returns the raw node, which is null until one is supplied, so callers must check it
        // before reading its value.
        return this.deleted;

    }

    public boolean isAcceptsLittleEndian() {

        // Reads as false while no acceptsLittleEndian node exists.
        return this.acceptsLittleEndian != null ? this.acceptsLittleEndian.getValue() : false;

    }

    /**
     * Uses the same child-swap steps as setDeviceIdProperty under the name "acceptsLittleEndian",
     * keeping the old node's slot when there was one.
     */
    public void setAcceptsLittleEndianProperty(final BooleanValue theAcceptsLittleEndian) {

        if (this.acceptsLittleEndian != theAcceptsLittleEndian) {

            int anIndex = -1;

            if (this.acceptsLittleEndian != null) {

                anIndex = getChildren().indexOf(this.acceptsLittleEndian);
                removeChildAt(anIndex, "acceptsLittleEndian");

            }

            this.acceptsLittleEndian = theAcceptsLittleEndian;

            if (this.acceptsLittleEndian != null) {

                this.acceptsLittleEndian.setLegacyName("acceptsLittleEndian");

                if (anIndex > -1) {

                    insertChild(anIndex, this.acceptsLittleEndian, "acceptsLittleEndian");

                } else {

                    addChild(this.acceptsLittleEndian, "acceptsLittleEndian");

                }

            }

        }

    }

    public BooleanValue getAcceptsLittleEndianProperty() {

        return this.acceptsLittleEndian;

    }

    public BooleanValue getDemoTimeOverProperty() {

        return this.demoTimeOver;

    }

    /**
     * @return the switchedOn
     */
    public boolean isSwitchedOn() {

        // Unlike the other flags, switchedOn defaults to true, so a device with no switchedOn node
        // counts as on.
        return this.switchedOn != null ? this.switchedOn.getValue() : true;

    }

    /**
     * @param theSwitchedOn the switchedOn to set
     */
    public void setSwitchedOn(final boolean theSwitchedOn) {

        // Uses the same update-or-create scheme as setDeviceId. The existing node is changed in
        // place and marked editable, otherwise a new BooleanValue is attached.
        if (this.switchedOn != null) {

            this.switchedOn.setValue(theSwitchedOn);
            this.switchedOn.setEditable(true);

        } else {

            this.setSwitchedOnProperty(new BooleanValue(this, theSwitchedOn));

        }

    }

    /**
     * Swaps the switchedOn child in place. Passing null removes it, after which isSwitchedOn falls
     * back to true.
     */
    public void setSwitchedOnProperty(final BooleanValue theSwitchedOn) {

        if (this.switchedOn != theSwitchedOn) {

            int anIndex = -1;

            if (this.switchedOn != null) {

                anIndex = getChildren().indexOf(this.switchedOn);
                removeChildAt(anIndex, "switchedOn");

            }

            this.switchedOn = theSwitchedOn;

            if (this.switchedOn != null) {

                this.switchedOn.setLegacyName("switchedOn");

                if (anIndex > -1) {

                    insertChild(anIndex, this.switchedOn, "switchedOn");

                } else {

                    addChild(this.switchedOn, "switchedOn");

                }

            }

        }

    }

    public BooleanValue getSwitchedOnProperty() {

        return this.switchedOn;

    }

    /**
     * @param theUserSwitchedOn the userSwitchedOn to set
     */
    public void setUserSwitchedOnProperty(final BooleanValue theUserSwitchedOn) {

        // Re-setting the current node is a no-op here, so the node is neither removed nor added
        // again.
        if (this.userSwitchedOn != theUserSwitchedOn) {

            int anIndex = -1;

            if (this.userSwitchedOn != null) {

                anIndex = getChildren().indexOf(this.userSwitchedOn);
                removeChildAt(anIndex, "userSwitchedOn");

            }

            this.userSwitchedOn = theUserSwitchedOn;

            if (this.userSwitchedOn != null) {

                this.userSwitchedOn.setLegacyName("userSwitchedOn");

                if (anIndex > -1) {

                    insertChild(anIndex, this.userSwitchedOn, "userSwitchedOn");

                } else {

                    addChild(this.userSwitchedOn, "userSwitchedOn");

                }

            }

        }

    }

    public BooleanValue getUserSwitchedOnProperty() {

        return this.userSwitchedOn;

    }

    /**
     * @param theCustomLabel the customLabel to set
     */
    public void setCustomLabelProperty(final StringValue theCustomLabel) {

        // customLabel is a separate child from label, and each keeps its own slot and legacy name.
        if (this.customLabel != theCustomLabel) {

            int anIndex = -1;

            if (this.customLabel != null) {

                anIndex = getChildren().indexOf(this.customLabel);
                removeChildAt(anIndex, "customLabel");

            }

            this.customLabel = theCustomLabel;

            if (this.customLabel != null) {

                this.customLabel.setLegacyName("customLabel");

                if (anIndex > -1) {

                    insertChild(anIndex, this.customLabel, "customLabel");

                } else {

                    addChild(this.customLabel, "customLabel");

                }

            }

        }

    }

    public StringValue getCustomLabelProperty() {

        return this.customLabel;

    }

    public boolean isCustomDevice() {

        // Reads as false while no customDevice node exists.
        return this.customDevice != null ? this.customDevice.getValue() : false;

    }

    /**
     * @param theCustomDevice the customDevice to set
     */
    public void setCustomDeviceProperty(final BooleanValue theCustomDevice) {

        if (this.customDevice != theCustomDevice) {

            int anIndex = -1;

            if (this.customDevice != null) {

                anIndex = getChildren().indexOf(this.customDevice);
                removeChildAt(anIndex, "customDevice");

            }

            this.customDevice = theCustomDevice;

            if (this.customDevice != null) {

                this.customDevice.setLegacyName("customDevice");

                if (anIndex > -1) {

                    insertChild(anIndex, this.customDevice, "customDevice");

                } else {

                    addChild(this.customDevice, "customDevice");

                }

            }

        }

    }

    public BooleanValue getCustomDeviceProperty() {

        return this.customDevice;

    }

    /**
     * @param theConfigured the configured to set
     */
    public void setConfiguredProperty(final BooleanValue theConfigured) {

        // Follows the same order as the other property setters: record the index, remove, assign,
        // rename, then insert at that index or append.
        if (this.configured != theConfigured) {

            int anIndex = -1;

            if (this.configured != null) {

                anIndex = getChildren().indexOf(this.configured);
                removeChildAt(anIndex, "configured");

            }

            this.configured = theConfigured;

            if (this.configured != null) {

                this.configured.setLegacyName("configured");

                if (anIndex > -1) {

                    insertChild(anIndex, this.configured, "configured");

                } else {

                    addChild(this.configured, "configured");

                }

            }

        }

    }

    public BooleanValue getConfiguredProperty() {

        return this.configured;

    }

    /**
     * @param theCheckedForCustomDevice the checkedForCustomDevice to set
     */
    public void setCheckedForCustomDeviceProperty(final BooleanValue theCheckedForCustomDevice) {

        // Uses the same child swap under the name "checkedForCustomDevice". This node is separate
        // from the one behind getCheckingForCustomDeviceProperty.
        if (this.checkedForCustomDevice != theCheckedForCustomDevice) {

            int anIndex = -1;

            if (this.checkedForCustomDevice != null) {

                anIndex = getChildren().indexOf(this.checkedForCustomDevice);
                removeChildAt(anIndex, "checkedForCustomDevice");

            }

            this.checkedForCustomDevice = theCheckedForCustomDevice;

            if (this.checkedForCustomDevice != null) {

                this.checkedForCustomDevice.setLegacyName("checkedForCustomDevice");

                if (anIndex > -1) {

                    insertChild(anIndex, this.checkedForCustomDevice, "checkedForCustomDevice");

                } else {

                    addChild(this.checkedForCustomDevice, "checkedForCustomDevice");

                }

            }

        }

    }

    public BooleanValue getCheckedForCustomDeviceProperty() {

        return this.checkedForCustomDevice;

    }

    public BooleanValue getCheckingForCustomDeviceProperty() {

        return this.checkingForCustomDevice;

    }

    /**
     * @return the deviceType
     */
    public String getDeviceType() {

        // Returns null when the deviceType node is missing or holds null.
        return this.deviceType != null ? this.deviceType.getValue() : null;

    }

    /**
     * @param theDeviceType the deviceType to set
     */
    public void setDeviceTypeProperty(final StringValue theDeviceType) {

        // Replaces the deviceType child while keeping its position in the child list.
        if (this.deviceType != theDeviceType) {

            int anIndex = -1;

            if (this.deviceType != null) {

                anIndex = getChildren().indexOf(this.deviceType);
                removeChildAt(anIndex, "deviceType");

            }

            this.deviceType = theDeviceType;

            if (this.deviceType != null) {

                this.deviceType.setLegacyName("deviceType");

                if (anIndex > -1) {

                    insertChild(anIndex, this.deviceType, "deviceType");

                } else {

                    addChild(this.deviceType, "deviceType");

                }

            }

        }

    }

    public StringValue getDeviceTypeProperty() {

        return this.deviceType;

    }

    /**
     * @param theDeviceVersion the deviceVersion to set
     */
    public void setDeviceVersionProperty(final StringValue theDeviceVersion) {

        // Uses the same child-swap steps under the name "deviceVersion".
        if (this.deviceVersion != theDeviceVersion) {

            int anIndex = -1;

            if (this.deviceVersion != null) {

                anIndex = getChildren().indexOf(this.deviceVersion);
                removeChildAt(anIndex, "deviceVersion");

            }

            this.deviceVersion = theDeviceVersion;

            if (this.deviceVersion != null) {

                this.deviceVersion.setLegacyName("deviceVersion");

                if (anIndex > -1) {

                    insertChild(anIndex, this.deviceVersion, "deviceVersion");

                } else {

                    addChild(this.deviceVersion, "deviceVersion");

                }

            }

        }

    }

    public StringValue getDeviceVersionProperty() {

        return this.deviceVersion;

    }

    /**
     * @param theRegistered the registered to set
     */
    public void setRegisteredProperty(final BooleanValue theRegistered) {

        // Uses the same child-swap steps under the name "registered".
        if (this.registered != theRegistered) {

            int anIndex = -1;

            if (this.registered != null) {

                anIndex = getChildren().indexOf(this.registered);
                removeChildAt(anIndex, "registered");

            }

            this.registered = theRegistered;

            if (this.registered != null) {

                this.registered.setLegacyName("registered");

                if (anIndex > -1) {

                    insertChild(anIndex, this.registered, "registered");

                } else {

                    addChild(this.registered, "registered");

                }

            }

        }

    }

    public BooleanValue getRegisteredProperty() {

        return this.registered;

    }

    /**
     * Returns the raw registering node, which may be null, so callers read its value only after
     * checking it.
     */
    public BooleanValue getRegisteringProperty() {

        return this.registering;

    }
}
