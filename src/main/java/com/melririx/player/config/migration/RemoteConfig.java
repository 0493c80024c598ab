/*
 * Models one remote-control configuration element as a tree node: each setting is an optional
 * typed child value node (booleans, a trial-period integer and a display-name string), and remote
 * devices form a list of further children. Each scalar setting with a plain getter and setter is
 * reached three ways. The plain getter reads the node's value or returns a fixed default when the
 * node is absent. The plain setter edits an existing node in place or creates one. The Setting
 * setter swaps the node itself in the inherited children list. Each non-null field must therefore
 * also sit in that children list under its element name, and nameFor maps a child back to that
 * name.
 */
package com.melririx.player.config.migration;

import app.model.GenericElement;
import app.model.ModelNode;
import app.model.NodeLocator;
import app.model.value.BooleanValue;
import app.model.value.IntValue;
import app.model.value.StringValue;
import com.melririx.player.config.OperationAwareModel;

import java.util.LinkedList;
import java.util.List;

import org.dom4j.QName;

/**
 * Abstract, so it is only instantiated through subclasses. Everything it does is keep its own
 * fields and the inherited child list in step.
 */
public abstract class RemoteConfig extends OperationAwareModel {
    /**
     * Root element name in the namespace taken from OperationAwareModel; getDefaultQName hands it
     * out for every instance.
     */
    public static final QName ROOT_QNAME = new QName("RemoteMelririxConfig", OperationAwareModel.genNamespace);
    /**
     * Each setting field stays null until a Setting setter attaches a node. While it is non-null,
     * the same node is one of this model's children under the element name of the same spelling.
     */
    private BooleanValue shareStatusInNetwork;
    private BooleanValue allowRemoteDisconnectOfSpeakers;
    private BooleanValue allowRemoteVolumeControl;
    private BooleanValue allowPlaybackControl;
    private BooleanValue askBeforeTakingOverSpeaker;
    private BooleanValue notifyWhoRequestedSpeakerDisconnect;
    private BooleanValue purchasedFeature;
    private BooleanValue allowRemoteSpeakerAssign;
    private BooleanValue askForSpeakerAction;
    private BooleanValue defaultActionIsToConnectWithLocalDevice;
    /**
     * Unlike the other single settings this holds an integer; getTrialPeriod substitutes 25 when
     * no node is attached.
     */
    private IntValue trialPeriod;
    /**
     * Created lazily by getRemoteWhaales. Each device in it is reported by nameFor under the
     * shared element name "remoteMelririx" rather than a per-field name.
     */
    private List<RemoteDevice> remoteWhaales;
    private BooleanValue showRemotePlaybacks;
    private StringValue androidDisplayName;

    /**
     * Only forwards the element to the superclass; no field is assigned here, so every setting
     * reads as its default until a setter runs.
     */
    public RemoteConfig(GenericElement element) {
        super(element);
    }

    @Override
    public Class getType() {
        // Returns this abstract class rather than getClass(), so every subclass reports the same
        // type.
        return RemoteConfig.class;
    }

    @Override
    public String nameFor(ModelNode child) {
        // Tests candidates in a fixed order. Each single setting is compared by identity (==), so
        // only the exact node instance stored in a field matches, not an equal copy. Devices are
        // matched with List.contains, which uses equals. For example, passing the node currently
        // held by trialPeriod yields "trialPeriod". A child matching nothing here falls through to
        // the superclass.
        return getShareStatusInNetworkSetting() == child ? "shareStatusInNetwork" : getAllowRemoteDisconnectOfSpeakersSetting() == child ? "allowRemoteDisconnectOfSpeakers" : getAllowRemoteVolumeControlSetting() == child ? "allowRemoteVolumeControl" : getAllowPlaybackControlSetting() == child ? "allowPlaybackControl" : getAskBeforeTakingOverSpeakerSetting() == child ? "askBeforeTakingOverSpeaker" : getNotifyWhoRequestedSpeakerDisconnectSetting() == child ? "notifyWhoRequestedSpeakerDisconnect" : getPurchasedFeatureSetting() == child ? "purchasedFeature" : getAllowRemoteSpeakerAssignSetting() == child ? "allowRemoteSpeakerAssign" : getAskForSpeakerActionSetting() == child ? "askForSpeakerAction" : getDefaultActionIsToConnectWithLocalDeviceSetting() == child ? "defaultActionIsToConnectWithLocalDevice" : getTrialPeriodSetting() == child ? "trialPeriod" : getRemoteWhaales().contains(child) ? "remoteMelririx" : getShowRemotePlaybacksSetting() == child ? "showRemotePlaybacks" : getAndroidDisplayNameSetting() == child ? "androidDisplayName" : super.nameFor(child);
    }

    @Override
    public QName getDefaultQName() {
        return ROOT_QNAME;
    }

    @Override
    public String toString() {
        // Uses the share-status node as the label, so a config with other settings but no
        // share-status node still prints "New".
        BooleanValue shareStatusInNetworkSetting = this.getShareStatusInNetworkSetting();
        return shareStatusInNetworkSetting != null ? shareStatusInNetworkSetting.toString() : "New";
    }

    @Override
    public void propagate(NodeLocator locator, NodeLocator locator1) {
        // Adds nothing to the superclass behaviour; the override just delegates with both locators
        // unchanged.
        super.propagate(locator, locator1);
    }

    public boolean isShareStatusInNetwork() {
        // An absent node reads as true. Absent and explicitly-true look alike here, so callers
        // that must tell them apart use getShareStatusInNetworkSetting.
        return this.shareStatusInNetwork != null ? (Boolean)this.shareStatusInNetwork.getValue()  : true;
    }

    /**
     * With a node present, only its value changes and it is marked editable; the child list is
     * untouched. With no node, a new BooleanValue parented to this model is built. It is attached
     * through the Setting setter, which appends it at the end because there is no old position to
     * reuse.
     */
    public void setShareStatusInNetwork(boolean shareStatusInNetwork) {
        if (this.shareStatusInNetwork != null) {
            this.shareStatusInNetwork.setValue(Boolean.valueOf(shareStatusInNetwork));
            this.shareStatusInNetwork.setEditable(true);
        } else {
            this.setShareStatusInNetworkSetting(new BooleanValue(this, shareStatusInNetwork));
        }

    }

    // Swaps the child node, keeping the old one's position among the children if there was one.
    public void setShareStatusInNetworkSetting(BooleanValue shareStatusInNetworkSetting) {
        // Passing the node already held does nothing, so it is not removed and re-added.
        if (this.shareStatusInNetwork != shareStatusInNetworkSetting) {
            int index1;
            if (this.shareStatusInNetwork != null) {
                // The position is read before removal because it cannot be recovered once the node
                // is gone from the children.
                index1 = this.getChildren().indexOf(this.shareStatusInNetwork);
                this.removeChildAt(index1, "shareStatusInNetwork");
            } else {
                // -1 marks "no previous node" and later selects addChild over insertChild.
                index1 = -1;
            }

            // Passing null ends here with the old child removed and the field cleared, which makes
            // the plain getter fall back to its default.
            this.shareStatusInNetwork = shareStatusInNetworkSetting;
            if (this.shareStatusInNetwork != null) {
                // The node's legacy name is set to the same string used as its element name below.
                this.shareStatusInNetwork.setLegacyName("shareStatusInNetwork");
                // Example: if the old node sat at child index 3, the replacement is inserted at 3
                // and the neighbours keep their order; with -1 it is appended.
                if (index1 > -1) {
                    this.insertChild(index1, this.shareStatusInNetwork, "shareStatusInNetwork");
                } else {
                    this.addChild(this.shareStatusInNetwork, "shareStatusInNetwork");
                }
            }

        }
    }

    /**
     * Raw node access; null when the setting was never attached or was cleared.
     */
    public BooleanValue getShareStatusInNetworkSetting() {
        return this.shareStatusInNetwork;
    }

    public boolean isAllowRemoteDisconnectOfSpeakers() {
        // Defaults to true when no node is attached.
        return this.allowRemoteDisconnectOfSpeakers != null ? this.allowRemoteDisconnectOfSpeakers.getValue() : true;
    }

    /**
     * Same in-place-or-create flow as setShareStatusInNetwork, under the element name
     * "allowRemoteDisconnectOfSpeakers".
     */
    public void setAllowRemoteDisconnectOfSpeakers(boolean allowRemoteDisconnectOfSpeakers) {
        if (this.allowRemoteDisconnectOfSpeakers != null) {
            this.allowRemoteDisconnectOfSpeakers.setValue(Boolean.valueOf(allowRemoteDisconnectOfSpeakers));
            this.allowRemoteDisconnectOfSpeakers.setEditable(true);
        } else {
            this.setAllowRemoteDisconnectOfSpeakersSetting(new BooleanValue(this, allowRemoteDisconnectOfSpeakers));
        }

    }

    /**
     * Removes the old node at its index and reinserts the new one there; null clears the setting.
     */
    public void setAllowRemoteDisconnectOfSpeakersSetting(BooleanValue allowRemoteDisconnectOfSpeakersSetting) {
        if (this.allowRemoteDisconnectOfSpeakers != allowRemoteDisconnectOfSpeakersSetting) {
            int index1;
            if (this.allowRemoteDisconnectOfSpeakers != null) {
                index1 = this.getChildren().indexOf(this.allowRemoteDisconnectOfSpeakers);
                this.removeChildAt(index1, "allowRemoteDisconnectOfSpeakers");
            } else {
                index1 = -1;
            }

            this.allowRemoteDisconnectOfSpeakers = allowRemoteDisconnectOfSpeakersSetting;
            if (this.allowRemoteDisconnectOfSpeakers != null) {
                this.allowRemoteDisconnectOfSpeakers.setLegacyName("allowRemoteDisconnectOfSpeakers");
                if (index1 > -1) {
                    this.insertChild(index1, this.allowRemoteDisconnectOfSpeakers, "allowRemoteDisconnectOfSpeakers");
                } else {
                    this.addChild(this.allowRemoteDisconnectOfSpeakers, "allowRemoteDisconnectOfSpeakers");
                }
            }

        }
    }

    public BooleanValue getAllowRemoteDisconnectOfSpeakersSetting() {
        return this.allowRemoteDisconnectOfSpeakers;
    }

    public boolean isAllowRemoteVolumeControl() {
        // An absent node counts as permission granted (true).
        return this.allowRemoteVolumeControl != null ? this.allowRemoteVolumeControl.getValue() : true;
    }

    /**
     * Keeps the existing node object when there is one, so references obtained from
     * getAllowRemoteVolumeControlSetting stay valid across value changes.
     */
    public void setAllowRemoteVolumeControl(boolean allowRemoteVolumeControl) {
        if (this.allowRemoteVolumeControl != null) {
            this.allowRemoteVolumeControl.setValue(Boolean.valueOf(allowRemoteVolumeControl));
            this.allowRemoteVolumeControl.setEditable(true);
        } else {
            this.setAllowRemoteVolumeControlSetting(new BooleanValue(this, allowRemoteVolumeControl));
        }

    }

    /**
     * Same swap-in-place sequence, keyed by "allowRemoteVolumeControl".
     */
    public void setAllowRemoteVolumeControlSetting(BooleanValue allowRemoteVolumeControlSetting) {
        if (this.allowRemoteVolumeControl != allowRemoteVolumeControlSetting) {
            int index1;
            if (this.allowRemoteVolumeControl != null) {
                index1 = this.getChildren().indexOf(this.allowRemoteVolumeControl);
                this.removeChildAt(index1, "allowRemoteVolumeControl");
            } else {
                index1 = -1;
            }

            this.allowRemoteVolumeControl = allowRemoteVolumeControlSetting;
            if (this.allowRemoteVolumeControl != null) {
                this.allowRemoteVolumeControl.setLegacyName("allowRemoteVolumeControl");
                if (index1 > -1) {
                    this.insertChild(index1, this.allowRemoteVolumeControl, "allowRemoteVolumeControl");
                } else {
                    this.addChild(this.allowRemoteVolumeControl, "allowRemoteVolumeControl");
                }
            }

        }
    }

    public BooleanValue getAllowRemoteVolumeControlSetting() {
        return this.allowRemoteVolumeControl;
    }

    public boolean isAllowPlaybackControl() {
        // Defaults to true without a node.
        return this.allowPlaybackControl != null ? this.allowPlaybackControl.getValue() : true;
    }

    /**
     * Creates the node on first use; later calls only update its value and editability.
     */
    public void setAllowPlaybackControl(boolean allowPlaybackControl) {
        if (this.allowPlaybackControl != null) {
            this.allowPlaybackControl.setValue(Boolean.valueOf(allowPlaybackControl));
            this.allowPlaybackControl.setEditable(true);
        } else {
            this.setAllowPlaybackControlSetting(new BooleanValue(this, allowPlaybackControl));
        }

    }

    /**
     * Replacing with a different node keeps the child's position; passing the current node is a
     * no-op.
     */
    public void setAllowPlaybackControlSetting(BooleanValue allowPlaybackControlSetting) {
        if (this.allowPlaybackControl != allowPlaybackControlSetting) {
            int index1;
            if (this.allowPlaybackControl != null) {
                index1 = this.getChildren().indexOf(this.allowPlaybackControl);
                this.removeChildAt(index1, "allowPlaybackControl");
            } else {
                index1 = -1;
            }

            this.allowPlaybackControl = allowPlaybackControlSetting;
            if (this.allowPlaybackControl != null) {
                this.allowPlaybackControl.setLegacyName("allowPlaybackControl");
                if (index1 > -1) {
                    this.insertChild(index1, this.allowPlaybackControl, "allowPlaybackControl");
                } else {
                    this.addChild(this.allowPlaybackControl, "allowPlaybackControl");
                }
            }

        }
    }

    public BooleanValue getAllowPlaybackControlSetting() {
        return this.allowPlaybackControl;
    }

    /**
     * This setting has no boolean getter or setter in this class. Callers go through the node
     * directly, get null when it is absent, and must supply their own default.
     */
    public void setAskBeforeTakingOverSpeakerSetting(BooleanValue askBeforeTakingOverSpeakerSetting) {
        // Identity comparison, so an equal but distinct node still replaces the current one.
        if (this.askBeforeTakingOverSpeaker != askBeforeTakingOverSpeakerSetting) {
            int index1;
            if (this.askBeforeTakingOverSpeaker != null) {
                index1 = this.getChildren().indexOf(this.askBeforeTakingOverSpeaker);
                this.removeChildAt(index1, "askBeforeTakingOverSpeaker");
            } else {
                index1 = -1;
            }

            this.askBeforeTakingOverSpeaker = askBeforeTakingOverSpeakerSetting;
            if (this.askBeforeTakingOverSpeaker != null) {
                this.askBeforeTakingOverSpeaker.setLegacyName("askBeforeTakingOverSpeaker");
                if (index1 > -1) {
                    this.insertChild(index1, this.askBeforeTakingOverSpeaker, "askBeforeTakingOverSpeaker");
                } else {
                    this.addChild(this.askBeforeTakingOverSpeaker, "askBeforeTakingOverSpeaker");
                }
            }

        }
    }

    /**
     * May be null; see the note on the setter.
     */
    public BooleanValue getAskBeforeTakingOverSpeakerSetting() {
        return this.askBeforeTakingOverSpeaker;
    }

    public boolean isNotifyWhoRequestedSpeakerDisconnect() {
        // Defaults to true when the node is absent.
        return this.notifyWhoRequestedSpeakerDisconnect != null ? this.notifyWhoRequestedSpeakerDisconnect.getValue() : true;
    }

    /**
     * The parameter is a plain boolean despite its name; it is boxed into the existing or newly
     * created node.
     */
    public void setNotifyWhoRequestedSpeakerDisconnect(boolean notifyWhoRequestedSpeakerDisconnectSetting) {
        if (this.notifyWhoRequestedSpeakerDisconnect != null) {
            this.notifyWhoRequestedSpeakerDisconnect.setValue(Boolean.valueOf(notifyWhoRequestedSpeakerDisconnectSetting));
            this.notifyWhoRequestedSpeakerDisconnect.setEditable(true);
        } else {
            this.setNotifyWhoRequestedSpeakerDisconnectSetting(new BooleanValue(this, notifyWhoRequestedSpeakerDisconnectSetting));
        }

    }

    /**
     * Same remove, assign and reinsert sequence under "notifyWhoRequestedSpeakerDisconnect".
     */
    public void setNotifyWhoRequestedSpeakerDisconnectSetting(BooleanValue notifyWhoRequestedSpeakerDisconnectSetting) {
        if (this.notifyWhoRequestedSpeakerDisconnect != notifyWhoRequestedSpeakerDisconnectSetting) {
            int index1;
            if (this.notifyWhoRequestedSpeakerDisconnect != null) {
                index1 = this.getChildren().indexOf(this.notifyWhoRequestedSpeakerDisconnect);
                this.removeChildAt(index1, "notifyWhoRequestedSpeakerDisconnect");
            } else {
                index1 = -1;
            }

            this.notifyWhoRequestedSpeakerDisconnect = notifyWhoRequestedSpeakerDisconnectSetting;
            if (this.notifyWhoRequestedSpeakerDisconnect != null) {
                this.notifyWhoRequestedSpeakerDisconnect.setLegacyName("notifyWhoRequestedSpeakerDisconnect");
                if (index1 > -1) {
                    this.insertChild(index1, this.notifyWhoRequestedSpeakerDisconnect, "notifyWhoRequestedSpeakerDisconnect");
                } else {
                    this.addChild(this.notifyWhoRequestedSpeakerDisconnect, "notifyWhoRequestedSpeakerDisconnect");
                }
            }

        }
    }

    public BooleanValue getNotifyWhoRequestedSpeakerDisconnectSetting() {
        return this.notifyWhoRequestedSpeakerDisconnect;
    }

    public boolean isPurchasedFeature() {
        // This is the only boolean getter here whose absent-node default is false.
        return this.purchasedFeature != null ? this.purchasedFeature.getValue() : false;
    }

    /**
     * Setting false when no node exists still creates a node, so the setting becomes explicitly
     * false rather than absent.
     */
    public void setPurchasedFeature(boolean purchasedFeature) {
        if (this.purchasedFeature != null) {
            this.purchasedFeature.setValue(Boolean.valueOf(purchasedFeature));
            this.purchasedFeature.setEditable(true);
        } else {
            this.setPurchasedFeatureSetting(new BooleanValue(this, purchasedFeature));
        }

    }

    /**
     * Swaps the node while preserving its child index; null detaches it and the getter falls back
     * to false.
     */
    public void setPurchasedFeatureSetting(BooleanValue purchasedFeatureSetting) {
        if (this.purchasedFeature != purchasedFeatureSetting) {
            int index1;
            if (this.purchasedFeature != null) {
                index1 = this.getChildren().indexOf(this.purchasedFeature);
                this.removeChildAt(index1, "purchasedFeature");
            } else {
                index1 = -1;
            }

            this.purchasedFeature = purchasedFeatureSetting;
            if (this.purchasedFeature != null) {
                this.purchasedFeature.setLegacyName("purchasedFeature");
                if (index1 > -1) {
                    this.insertChild(index1, this.purchasedFeature, "purchasedFeature");
                } else {
                    this.addChild(this.purchasedFeature, "purchasedFeature");
                }
            }

        }
    }

    public BooleanValue getPurchasedFeatureSetting() {
        return this.purchasedFeature;
    }

    public boolean isAllowRemoteSpeakerAssign() {
        // Defaults to true when absent.
        return this.allowRemoteSpeakerAssign != null ? this.allowRemoteSpeakerAssign.getValue() : true;
    }

    /**
     * Edits in place or creates and attaches a new node.
     */
    public void setAllowRemoteSpeakerAssign(boolean allowRemoteSpeakerAssign) {
        if (this.allowRemoteSpeakerAssign != null) {
            this.allowRemoteSpeakerAssign.setValue(Boolean.valueOf(allowRemoteSpeakerAssign));
            this.allowRemoteSpeakerAssign.setEditable(true);
        } else {
            this.setAllowRemoteSpeakerAssignSetting(new BooleanValue(this, allowRemoteSpeakerAssign));
        }

    }

    /**
     * Position-preserving replacement under "allowRemoteSpeakerAssign".
     */
    public void setAllowRemoteSpeakerAssignSetting(BooleanValue allowRemoteSpeakerAssignSetting) {
        if (this.allowRemoteSpeakerAssign != allowRemoteSpeakerAssignSetting) {
            int index1;
            if (this.allowRemoteSpeakerAssign != null) {
                index1 = this.getChildren().indexOf(this.allowRemoteSpeakerAssign);
                this.removeChildAt(index1, "allowRemoteSpeakerAssign");
            } else {
                index1 = -1;
            }

            this.allowRemoteSpeakerAssign = allowRemoteSpeakerAssignSetting;
            if (this.allowRemoteSpeakerAssign != null) {
                this.allowRemoteSpeakerAssign.setLegacyName("allowRemoteSpeakerAssign");
                if (index1 > -1) {
                    this.insertChild(index1, this.allowRemoteSpeakerAssign, "allowRemoteSpeakerAssign");
                } else {
                    this.addChild(this.allowRemoteSpeakerAssign, "allowRemoteSpeakerAssign");
                }
            }

        }
    }

    public BooleanValue getAllowRemoteSpeakerAssignSetting() {
        return this.allowRemoteSpeakerAssign;
    }

    public boolean isAskForSpeakerAction() {
        // Defaults to true when absent.
        return this.askForSpeakerAction != null ? this.askForSpeakerAction.getValue() : true;
    }

    /**
     * First call creates the node; subsequent calls mutate it.
     */
    public void setAskForSpeakerAction(boolean askForSpeakerAction) {
        if (this.askForSpeakerAction != null) {
            this.askForSpeakerAction.setValue(Boolean.valueOf(askForSpeakerAction));
            this.askForSpeakerAction.setEditable(true);
        } else {
            this.setAskForSpeakerActionSetting(new BooleanValue(this, askForSpeakerAction));
        }

    }

    /**
     * Same child replacement pattern, keyed by "askForSpeakerAction".
     */
    public void setAskForSpeakerActionSetting(BooleanValue askForSpeakerActionSetting) {
        if (this.askForSpeakerAction != askForSpeakerActionSetting) {
            int index1;
            if (this.askForSpeakerAction != null) {
                index1 = this.getChildren().indexOf(this.askForSpeakerAction);
                this.removeChildAt(index1, "askForSpeakerAction");
            } else {
                index1 = -1;
            }

            this.askForSpeakerAction = askForSpeakerActionSetting;
            if (this.askForSpeakerAction != null) {
                this.askForSpeakerAction.setLegacyName("askForSpeakerAction");
                if (index1 > -1) {
                    this.insertChild(index1, this.askForSpeakerAction, "askForSpeakerAction");
                } else {
                    this.addChild(this.askForSpeakerAction, "askForSpeakerAction");
                }
            }

        }
    }

    public BooleanValue getAskForSpeakerActionSetting() {
        return this.askForSpeakerAction;
    }

    public boolean isDefaultActionIsToConnectWithLocalDevice() {
        // Defaults to true when no node is attached.
        return this.defaultActionIsToConnectWithLocalDevice != null ? this.defaultActionIsToConnectWithLocalDevice.getValue() : true;
    }

    /**
     * Updates the existing node or creates one through the Setting setter.
     */
    public void setDefaultActionIsToConnectWithLocalDevice(boolean defaultActionIsToConnectWithLocalDevice) {
        if (this.defaultActionIsToConnectWithLocalDevice != null) {
            this.defaultActionIsToConnectWithLocalDevice.setValue(Boolean.valueOf(defaultActionIsToConnectWithLocalDevice));
            this.defaultActionIsToConnectWithLocalDevice.setEditable(true);
        } else {
            this.setDefaultActionIsToConnectWithLocalDeviceSetting(new BooleanValue(this, defaultActionIsToConnectWithLocalDevice));
        }

    }

    /**
     * Replacement keeps the old index; null removes the child entirely.
     */
    public void setDefaultActionIsToConnectWithLocalDeviceSetting(BooleanValue defaultActionIsToConnectWithLocalDeviceSetting) {
        if (this.defaultActionIsToConnectWithLocalDevice != defaultActionIsToConnectWithLocalDeviceSetting) {
            int index1;
            if (this.defaultActionIsToConnectWithLocalDevice != null) {
                index1 = this.getChildren().indexOf(this.defaultActionIsToConnectWithLocalDevice);
                this.removeChildAt(index1, "defaultActionIsToConnectWithLocalDevice");
            } else {
                index1 = -1;
            }

            this.defaultActionIsToConnectWithLocalDevice = defaultActionIsToConnectWithLocalDeviceSetting;
            if (this.defaultActionIsToConnectWithLocalDevice != null) {
                this.defaultActionIsToConnectWithLocalDevice.setLegacyName("defaultActionIsToConnectWithLocalDevice");
                if (index1 > -1) {
                    this.insertChild(index1, this.defaultActionIsToConnectWithLocalDevice, "defaultActionIsToConnectWithLocalDevice");
                } else {
                    this.addChild(this.defaultActionIsToConnectWithLocalDevice, "defaultActionIsToConnectWithLocalDevice");
                }
            }

        }
    }

    public BooleanValue getDefaultActionIsToConnectWithLocalDeviceSetting() {
        return this.defaultActionIsToConnectWithLocalDevice;
    }

    public int getTrialPeriod() {
        // Returns 25 when no node is attached; an attached node always wins, even if it holds 0.
        return this.trialPeriod != null ? this.trialPeriod.getValue() : 25;
    }

    /**
     * Boxes with Integer.valueOf for the existing node, or builds a new IntValue parented to this
     * model.
     */
    public void setTrialPeriod(int trialPeriod) {
        if (this.trialPeriod != null) {
            this.trialPeriod.setValue(Integer.valueOf(trialPeriod));
            this.trialPeriod.setEditable(true);
        } else {
            this.setTrialPeriodSetting(new IntValue(this, trialPeriod));
        }

    }

    /**
     * Swaps the integer node under "trialPeriod", reusing the old position if there was one.
     */
    public void setTrialPeriodSetting(IntValue trialPeriodSetting) {
        if (this.trialPeriod != trialPeriodSetting) {
            int index1;
            if (this.trialPeriod != null) {
                index1 = this.getChildren().indexOf(this.trialPeriod);
                this.removeChildAt(index1, "trialPeriod");
            } else {
                index1 = -1;
            }

            this.trialPeriod = trialPeriodSetting;
            if (this.trialPeriod != null) {
                this.trialPeriod.setLegacyName("trialPeriod");
                if (index1 > -1) {
                    this.insertChild(index1, this.trialPeriod, "trialPeriod");
                } else {
                    this.addChild(this.trialPeriod, "trialPeriod");
                }
            }

        }
    }

    public IntValue getTrialPeriodSetting() {
        return this.trialPeriod;
    }

    /**
     * Returns the live list, not a copy. removeRemoteMelririx updates both this list and the
     * children, while direct edits to the returned list change only the list.
     */
    public List<RemoteDevice> getRemoteWhaales() {
        if (this.remoteWhaales == null) {
            this.remoteWhaales = new LinkedList<RemoteDevice>();
        }

        return this.remoteWhaales;
    }

    public void addRemoteMelririx(RemoteDevice remoteMelririx) {
        // Hands over the live list and the element name "remoteMelririx", which is the same name
        // nameFor reports for devices.
        addUnique(this, remoteMelririx,  this.getRemoteWhaales(), "remoteMelririx");
    }

    /**
     * Returns the device's index in the device list before removal, or -1 for null or a device not
     * in the list. Example: with devices [a, b, c], removing b returns 1, leaves [a, c] and
     * detaches b as a child.
     */
    public int removeRemoteMelririx(RemoteDevice remoteMelririx) {
        int index1;
        if (remoteMelririx != null) {
            index1 = this.getRemoteWhaales().indexOf(remoteMelririx);
            if (index1 > -1) {
                // List.remove(Object) drops the first element equal to the argument, consistent
                // with how indexOf located it.
                this.getRemoteWhaales().remove(remoteMelririx);
                // Detached by node rather than by index, because a device's position in the device
                // list and in the full child list (which also holds setting nodes) can differ.
                this.removeChild(remoteMelririx, "remoteMelririx");
            }
        } else {
            index1 = -1;
        }

        return index1;
    }

    public boolean isShowRemotePlaybacks() {
        // Defaults to true when absent.
        return this.showRemotePlaybacks != null ? (Boolean)this.showRemotePlaybacks.getValue() : true;
    }

    /**
     * Edits the existing node or creates one parented to this model.
     */
    public void setShowRemotePlaybacks(boolean showRemotePlaybacks) {
        if (this.showRemotePlaybacks != null) {
            this.showRemotePlaybacks.setValue(Boolean.valueOf(showRemotePlaybacks));
            this.showRemotePlaybacks.setEditable(true);
        } else {
            this.setShowRemotePlaybacksSetting(new BooleanValue(this, showRemotePlaybacks));
        }

    }

    /**
     * Same position-preserving replacement under "showRemotePlaybacks".
     */
    public void setShowRemotePlaybacksSetting(BooleanValue showRemotePlaybacksSetting) {
        if (this.showRemotePlaybacks != showRemotePlaybacksSetting) {
            int index1;
            if (this.showRemotePlaybacks != null) {
                index1 = this.getChildren().indexOf(this.showRemotePlaybacks);
                this.removeChildAt(index1, "showRemotePlaybacks");
            } else {
                index1 = -1;
            }

            this.showRemotePlaybacks = showRemotePlaybacksSetting;
            if (this.showRemotePlaybacks != null) {
                this.showRemotePlaybacks.setLegacyName("showRemotePlaybacks");
                if (index1 > -1) {
                    this.insertChild(index1, this.showRemotePlaybacks, "showRemotePlaybacks");
                } else {
                    this.addChild(this.showRemotePlaybacks, "showRemotePlaybacks");
                }
            }

        }
    }

    public BooleanValue getShowRemotePlaybacksSetting() {
        return this.showRemotePlaybacks;
    }

    public String getAndroidDisplayName() {
        // Null when no node is attached, so an absent name and a node holding null both read as
        // null here.
        return this.androidDisplayName != null ? (String)this.androidDisplayName.getValue() : null;
    }

    /**
     * The string is passed through as given, null included. With no node yet, even a null argument
     * creates a node holding null instead of leaving the setting absent.
     */
    public void setAndroidDisplayName(String androidDisplayName) {
        if (this.androidDisplayName != null) {
            this.androidDisplayName.setValue(androidDisplayName);
            this.androidDisplayName.setEditable(true);
        } else {
            this.setAndroidDisplayNameSetting(new StringValue(this, androidDisplayName));
        }

    }

    /**
     * Swaps the string node under "androidDisplayName"; null detaches it.
     */
    public void setAndroidDisplayNameSetting(StringValue androidDisplayNameSetting) {
        if (this.androidDisplayName != androidDisplayNameSetting) {
            int index1;
            if (this.androidDisplayName != null) {
                index1 = this.getChildren().indexOf(this.androidDisplayName);
                this.removeChildAt(index1, "androidDisplayName");
            } else {
                index1 = -1;
            }

            this.androidDisplayName = androidDisplayNameSetting;
            if (this.androidDisplayName != null) {
                this.androidDisplayName.setLegacyName("androidDisplayName");
                if (index1 > -1) {
                    this.insertChild(index1, this.androidDisplayName, "androidDisplayName");
                } else {
                    this.addChild(this.androidDisplayName, "androidDisplayName");
                }
            }

        }
    }

    /**
     * Returns the node itself or null; use this to tell an absent name from one set to null.
     */
    public StringValue getAndroidDisplayNameSetting() {
        return this.androidDisplayName;
    }
}
