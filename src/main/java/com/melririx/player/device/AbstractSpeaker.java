/*
 * Extends the device model with speaker settings: volume, pan, an adapted-volume flag and count,
 * hifi flags, the driving device and the channel mode. The value-typed settings follow the
 * device's child-node scheme. drivenBy and playsChannel instead put the referenced object itself
 * into the child list. When no node is present, getVolume returns 40 and getPlaysChannel returns
 * STEREO. nameFor checks the speaker's five value nodes before deferring to AbstractDevice.
 */
package com.melririx.player.device;

import app.model.GenericElement;
import app.model.ModelNode;
import app.model.NodeLocator;
import app.model.value.BooleanValue;
import app.model.value.DoubleValue;
import app.model.value.IntValue;
import app.model.value.LongValue;

import org.dom4j.QName;

public abstract class AbstractSpeaker extends AbstractDevice {

    /**
     * getDefaultQName returns this name in place of AbstractDevice.QNAME.
     */
    public final static QName ABSTRACT_SPEAKER_NAME = new QName("AbstractSpeaker", genNamespace);
    private DoubleValue volume;
    private IntValue pan;
    private AbstractDevice drivenBy;
    private BooleanValue volumeAdaptedByMelririx;
    private LongValue volumeAdaptedByMelririxCount;
    private ChannelMode playsChannel;
    private IntValue hifiFlags;

    /**
     * Constructor
     *
     * @param parent the parent element
     */
    public AbstractSpeaker(final GenericElement parent) {
        super(parent);
    }

    /**
     * Returns the java type for this model node.
     *
     * @return <code>AbstractSpeaker.class</code>
     */
    @Override
    public Class getType() {
        // Overrides the device's getType, so speaker subclasses that don't override it report
        // AbstractSpeaker.class.
        return AbstractSpeaker.class;
    }

    @Override
    public String nameFor(final ModelNode aNodeInstance) {

        // getHifiFlagsProperty() matches at the fifth test and gives "hifiFlags". A deviceId node
        // falls through to AbstractDevice.nameFor and gives "deviceId". drivenBy and playsChannel
        // are not tested here, so they also go to the superclass.
        return (getVolumeProperty() == aNodeInstance) ? "volume" : (getPanProperty() == aNodeInstance) ? "pan"
            : (getVolumeAdaptedByMelririxProperty() == aNodeInstance) ? "volumeAdaptedByMelririx"
                : (getVolumeAdaptedByMelririxCountProperty() == aNodeInstance) ? "volumeAdaptedByMelririxCount" : (getHifiFlagsProperty() == aNodeInstance) ? "hifiFlags"
                    : super.nameFor(aNodeInstance);

    }

    @Override
    public QName getDefaultQName() {

        return ABSTRACT_SPEAKER_NAME;

    }

    @Override
    public String toString() {

        String theId = this.getDeviceId();

        // Gives the same result as the inherited toString: the device id, or an empty string when
        // there is none.
        return theId == null ? "" : theId;

    }

    @Override
    public String getUnresolvedText(final ModelNode aNode) {

        return !isDetached() ? getDisplayName() : super.getUnresolvedText(aNode);

    }

    @Override
    public void propagate(final NodeLocator aSource, final NodeLocator aTarget) {

        super.propagate(aSource, aTarget);

    }

    /**
     * @return the volume
     */
    public double getVolume() {

        // Without a volume node the speaker reports 40.0, so a new speaker reads 40 rather than 0.
        return this.volume != null ? this.volume.getValue() : 40;

    }

    /**
     * @param theVolume the volume to set
     */
    public void setVolume(final double theVolume) {

        // The existing node is updated in place and marked editable. Otherwise a DoubleValue is
        // created and attached through setVolumeProperty.
        if (this.volume != null) {

            this.volume.setValue(theVolume);
            this.volume.setEditable(true);

        } else {

            this.setVolumeProperty(new DoubleValue(this, theVolume));

        }

    }

    /**
     * Uses the same remove, reassign, rename and reinsert order as the device property setters,
     * under the name "volume".
     */
    public void setVolumeProperty(final DoubleValue theVolume) {

        if (this.volume != theVolume) {

            int anIndex = -1;

            if (this.volume != null) {

                anIndex = getChildren().indexOf(this.volume);
                removeChildAt(anIndex, "volume");

            }

            this.volume = theVolume;

            if (this.volume != null) {

                this.volume.setLegacyName("volume");

                if (anIndex > -1) {

                    insertChild(anIndex, this.volume, "volume");

                } else {

                    addChild(this.volume, "volume");

                }

            }

        }

    }

    public DoubleValue getVolumeProperty() {

        return this.volume;

    }

    /**
     * @param thePan the pan to set
     */
    public void setPanProperty(final IntValue thePan) {

        // Swaps the pan child, keeping the old node's slot when one existed.
        if (this.pan != thePan) {

            int anIndex = -1;

            if (this.pan != null) {

                anIndex = getChildren().indexOf(this.pan);
                removeChildAt(anIndex, "pan");

            }

            this.pan = thePan;

            if (this.pan != null) {

                this.pan.setLegacyName("pan");

                if (anIndex > -1) {

                    insertChild(anIndex, this.pan, "pan");

                } else {

                    addChild(this.pan, "pan");

                }

            }

        }

    }

    public IntValue getPanProperty() {

        return this.pan;

    }

    public AbstractDevice getDrivenBy() {

        return this.drivenBy;

    }

    public void setDrivenBy(final AbstractDevice theDriven) {

        // The driving device object itself becomes a child here, with no value wrapper and no
        // legacy name. The field is assigned before removeChildAt runs, and the old slot index is
        // still reused for the new device.
        if (this.drivenBy != theDriven) {

            int anIndex = -1;

            if (this.drivenBy != null) {

                anIndex = getChildren().indexOf(this.drivenBy);
                this.drivenBy = theDriven;
                removeChildAt(anIndex, "drivenBy");

            } else {

                this.drivenBy = theDriven;

            }

            if (anIndex > -1) {

                insertChild(anIndex, this.drivenBy, "drivenBy");

            } else {

                addChild(this.drivenBy, "drivenBy");

            }

        }

    }

    public BooleanValue getVolumeAdaptedByMelririxProperty() {

        return this.volumeAdaptedByMelririx;

    }

    /**
     * @return the volumeAdaptedByMelririxCount
     */
    public LongValue getVolumeAdaptedByMelririxCountProperty() {

        return this.volumeAdaptedByMelririxCount;

    }

    public ChannelMode getPlaysChannel() {

        // A missing channel mode reads as STEREO.
        return this.playsChannel != null ? this.playsChannel : ChannelMode.STEREO;

    }

    public void setPlaysChannel(final ChannelMode thePlaysChannel) {

        // Works like setDrivenBy: the ChannelMode object goes straight into the child list, taking
        // the previous one's slot when there was one.
        if (this.playsChannel != thePlaysChannel) {

            int anIndex = -1;

            if (this.playsChannel != null) {

                anIndex = getChildren().indexOf(this.playsChannel);
                this.playsChannel = thePlaysChannel;
                removeChildAt(anIndex, "playsChannel");

            } else {

                this.playsChannel = thePlaysChannel;

            }

            if (anIndex > -1) {

                insertChild(anIndex, this.playsChannel, "playsChannel");

            } else {

                addChild(this.playsChannel, "playsChannel");

            }

        }

    }

    /**
     * @param theHiffiFlags the hifiFlags to set
     */
    public void setHifiFlagsProperty(final IntValue theHiffiFlags) {

        // Uses the same child-swap order under the name "hifiFlags". The argument is the node
        // itself, not a flag value.
        if (this.hifiFlags != theHiffiFlags) {

            int anIndex = -1;

            if (this.hifiFlags != null) {

                anIndex = getChildren().indexOf(this.hifiFlags);
                removeChildAt(anIndex, "hifiFlags");

            }

            this.hifiFlags = theHiffiFlags;

            if (this.hifiFlags != null) {

                this.hifiFlags.setLegacyName("hifiFlags");

                if (anIndex > -1) {

                    insertChild(anIndex, this.hifiFlags, "hifiFlags");

                } else {

                    addChild(this.hifiFlags, "hifiFlags");

                }

            }

        }

    }

    public IntValue getHifiFlagsProperty() {

        return this.hifiFlags;

    }
}
