/*
 * Models one remote playback entry as a node in a configuration tree, keeping each property both
 * in a typed field and as a named child node of this element. The plain setters reuse an existing
 * value node, or create one and hand it to the matching item setter, which swaps the child in
 * place so document order is kept. nameFor maps those child nodes back to their names, and
 * getDefaultQName gives the element name.
 */
package com.melririx.player.config.migration;

import app.model.GenericElement;
import app.model.ModelNode;
import app.model.NodeLocator;
import app.model.value.BooleanValue;
import app.model.value.StringValue;

import com.melririx.player.config.OperationAwareModel;
import com.melririx.player.layout.PlaybackState;
import com.melririx.player.device.SpeakerModel;

import java.util.LinkedList;
import java.util.List;

import org.dom4j.QName;

public abstract class RemotePlaybackItem extends OperationAwareModel {

    /**
     * Element name RemotePlayback in the shared generated namespace; getDefaultQName returns it.
     */
    public static final QName qname = new QName("RemotePlayback", OperationAwareModel.genNamespace);

    /**
     * Each value field below is also attached as a child of this node under the same name, so a
     * field and the child list change together through the item setters.
     */
    private StringValue identifier;
    private StringValue currentTitle;
    private PlaybackState state;
    private StringValue exclusiveOnDevice;
    /**
     * Created lazily on first access by getPlayingOnSpeakers; stays null until then.
     */
    private List<SpeakerModel> playingOnSpeakers;
    private StringValue currentArtist;
    private BooleanValue hasMultipleItems;
    private BooleanValue waitingForConnection;

    public RemotePlaybackItem(GenericElement element) {
        super(element);
    }

    @Override
    public Class getType() {
        return RemotePlaybackItem.class;
    }

    /**
     * Matches by reference against each item field in turn and returns the name used when it was
     * attached; state, speaker nodes and any other node fall through to the superclass.
     */
    @Override
    public String nameFor(ModelNode node) {
        if (getIdentifierItem() == node) {
            return "identifier";
        } else if (getCurrentTitleItem() == node) {
            return "currentTitle";
        } else if (getExclusiveOnDeviceItem() == node) {
            return "exclusiveOnDevice";
        } else if (getCurrentArtistItem() == node) {
            return "currentArtist";
        } else if (getHasMultipleItemsItem() == node) {
            return "hasMultipleItems";
        } else if (getWaitingForConnectionItem() == node) {
            return "waitingForConnection";
        } else {
            return super.nameFor(node);
        }
    }

    @Override
    public QName getDefaultQName() {
        return qname;
    }

    @Override
    public String toString() {
        // Shows the identifier node's own text form, or New while no identifier node is attached,
        // so an unnamed item is still printable.
        StringValue idModel = getIdentifierItem();
        return idModel != null ? idModel.toString() : "New";
    }

    @Override
    public void propagate(NodeLocator childLocator, NodeLocator newChildLocator) {
        // Only delegates to the superclass; no field here is updated when a child locator changes.
        super.propagate(childLocator, newChildLocator);
    }

    public String getIdentifier() {
        // Null when no identifier node is attached, otherwise the node's current value.
        return identifier != null ? identifier.getValue() : null;
    }

    /**
     * Updates an existing node in place and marks it editable; only the first call creates a node,
     * owned by this item, and attaches it through setIdentifierItem.
     */
    public void setIdentifier(String pIdentifier) {
        if (this.identifier != null) {
            this.identifier.setValue(pIdentifier);
            this.identifier.setEditable(true);
        } else {
            this.setIdentifierItem(new StringValue(this, pIdentifier));
        }
    }

    /**
     * Replaces the identifier child while keeping its position: if the old node sat at index 2, it
     * is removed and the new one inserted at 2; with no old node the new one is appended. Passing
     * the same node does nothing, and passing null just detaches the old one.
     */
    public void setIdentifierItem(StringValue item) {
        if (this.identifier != item) {
            int idx = -1;
            if (this.identifier != null) {
                // Position is taken before removal, since afterwards the old node is no longer in
                // the child list.
                idx = this.getChildren().indexOf(this.identifier);
                this.removeChildAt(idx, "identifier");
            }
            this.identifier = item;
            if (this.identifier != null) {
                this.identifier.setLegacyName("identifier");
                if (idx > -1) {
                    this.insertChild(idx, this.identifier, "identifier");
                } else this.addChild(this.identifier, "identifier");
            }
        }
    }

    public StringValue getIdentifierItem() {
        return this.identifier;
    }

    public String getCurrentTitle() {
        return currentTitle != null ? currentTitle.getValue() : null;
    }

    public void setCurrentTitle(String pCurrentTitle) {
        if (this.currentTitle != null) {
            this.currentTitle.setValue(pCurrentTitle);
            this.currentTitle.setEditable(true);
        } else {
            this.setCurrentTitleItem(new StringValue(this, pCurrentTitle));
        }
    }

    /**
     * Same in-place swap as setIdentifierItem, under the name currentTitle.
     */
    public void setCurrentTitleItem(StringValue item) {
        if (this.currentTitle != item) {
            int idx = -1;
            if (this.currentTitle != null) {
                idx = this.getChildren().indexOf(this.currentTitle);
                this.removeChildAt(idx, "currentTitle");
            }
            this.currentTitle = item;
            if (this.currentTitle != null) {
                this.currentTitle.setLegacyName("currentTitle");
                if (idx > -1) {
                    this.insertChild(idx, this.currentTitle, "currentTitle");
                } else this.addChild(this.currentTitle, "currentTitle");
            }
        }
    }

    public StringValue getCurrentTitleItem() {
        return this.currentTitle;
    }

    public PlaybackState getState() {
        return state;
    }

    /**
     * Unlike the value setters, this takes the state node itself and sets no legacy name. The
     * field is reassigned before the old child is removed, and the new node goes into the old slot
     * or is appended when there was none; an old state at index 1 means the new state is inserted
     * at 1.
     */
    public void setState(PlaybackState pState) {
        if (this.state != pState) {
            int idx = -1;
            if (this.state != null) {
                idx = this.getChildren().indexOf(this.state);
                this.state = pState;
                this.removeChildAt(idx, "state");
            } else this.state = pState;
            if (idx > -1) {
                this.insertChild(idx, this.state, "state");
            } else this.addChild(this.state, "state");
        }
    }

    public String getExclusiveOnDevice() {
        return exclusiveOnDevice != null ? exclusiveOnDevice.getValue() : null;
    }

    public void setExclusiveOnDevice(String pExclusiveOnDevice) {
        if (this.exclusiveOnDevice != null) {
            this.exclusiveOnDevice.setValue(pExclusiveOnDevice);
            this.exclusiveOnDevice.setEditable(true);
        } else {
            this.setExclusiveOnDeviceItem(new StringValue(this, pExclusiveOnDevice));
        }
    }

    /**
     * Position-keeping swap of the exclusiveOnDevice child, as in setIdentifierItem.
     */
    public void setExclusiveOnDeviceItem(StringValue item) {
        if (this.exclusiveOnDevice != item) {
            int idx = -1;
            if (this.exclusiveOnDevice != null) {
                idx = this.getChildren().indexOf(this.exclusiveOnDevice);
                this.removeChildAt(idx, "exclusiveOnDevice");
            }
            this.exclusiveOnDevice = item;
            if (this.exclusiveOnDevice != null) {
                this.exclusiveOnDevice.setLegacyName("exclusiveOnDevice");
                if (idx > -1) {
                    this.insertChild(idx, this.exclusiveOnDevice, "exclusiveOnDevice");
                } else this.addChild(this.exclusiveOnDevice, "exclusiveOnDevice");
            }
        }
    }

    public StringValue getExclusiveOnDeviceItem() {
        return this.exclusiveOnDevice;
    }

    public List<SpeakerModel> getPlayingOnSpeakers() {
        // Lazily creates the list; callers receive the live list itself, not a copy.
        if (playingOnSpeakers == null) {
            playingOnSpeakers = new LinkedList<>();
        }
        return playingOnSpeakers;
    }

    public void addPlayingOnSpeaker(SpeakerModel o) {
        // Passes this owner, the lazily created list and the child name to the superclass helper
        // addUnique.
        addUnique(this, o, getPlayingOnSpeakers(), "playingOnSpeaker");
    }

    public String getCurrentArtist() {
        return currentArtist != null ? currentArtist.getValue() : null;
    }

    public void setCurrentArtist(String pCurrentArtist) {
        if (this.currentArtist != null) {
            this.currentArtist.setValue(pCurrentArtist);
            this.currentArtist.setEditable(true);
        } else {
            this.setCurrentArtistItem(new StringValue(this, pCurrentArtist));
        }
    }

    /**
     * Keeps the artist child at its old index when replaced, appending only when none was
     * attached.
     */
    public void setCurrentArtistItem(StringValue item) {
        if (this.currentArtist != item) {
            int idx = -1;
            if (this.currentArtist != null) {
                idx = this.getChildren().indexOf(this.currentArtist);
                this.removeChildAt(idx, "currentArtist");
            }
            this.currentArtist = item;
            if (this.currentArtist != null) {
                this.currentArtist.setLegacyName("currentArtist");
                if (idx > -1) {
                    this.insertChild(idx, this.currentArtist, "currentArtist");
                } else this.addChild(this.currentArtist, "currentArtist");
            }
        }
    }

    public StringValue getCurrentArtistItem() {
        return this.currentArtist;
    }

    public boolean isHasMultipleItems() {
        // Reads false when no flag node is attached, so an unset flag and an explicit false look
        // the same here.
        return hasMultipleItems != null ? hasMultipleItems.getValue() : false;
    }

    /**
     * First call wraps the flag in a new BooleanValue owned by this item; later calls only change
     * its value and make it editable.
     */
    public void setHasMultipleItems(boolean pHasMultipleItems) {
        if (this.hasMultipleItems != null) {
            this.hasMultipleItems.setValue(pHasMultipleItems);
            this.hasMultipleItems.setEditable(true);
        } else {
            this.setHasMultipleItemsItem(new BooleanValue(this, pHasMultipleItems));
        }
    }

    /**
     * Same index-keeping swap as the string items, for the hasMultipleItems flag.
     */
    public void setHasMultipleItemsItem(BooleanValue item) {
        if (this.hasMultipleItems != item) {
            int idx = -1;
            if (this.hasMultipleItems != null) {
                idx = this.getChildren().indexOf(this.hasMultipleItems);
                this.removeChildAt(idx, "hasMultipleItems");
            }
            this.hasMultipleItems = item;
            if (this.hasMultipleItems != null) {
                this.hasMultipleItems.setLegacyName("hasMultipleItems");
                if (idx > -1) {
                    this.insertChild(idx, this.hasMultipleItems, "hasMultipleItems");
                } else this.addChild(this.hasMultipleItems, "hasMultipleItems");
            }
        }
    }

    public BooleanValue getHasMultipleItemsItem() {
        return this.hasMultipleItems;
    }

    /**
     * The waiting flag is set only as a whole node here; the same swap keeps its child position,
     * and null detaches it.
     */
    public void setWaitingForConnectionItem(BooleanValue item) {
        if (this.waitingForConnection != item) {
            int idx = -1;
            if (this.waitingForConnection != null) {
                idx = this.getChildren().indexOf(this.waitingForConnection);
                this.removeChildAt(idx, "waitingForConnection");
            }
            this.waitingForConnection = item;
            if (this.waitingForConnection != null) {
                this.waitingForConnection.setLegacyName("waitingForConnection");
                if (idx > -1) {
                    this.insertChild(idx, this.waitingForConnection, "waitingForConnection");
                } else this.addChild(this.waitingForConnection, "waitingForConnection");
            }
        }
    }

    public BooleanValue getWaitingForConnectionItem() {
        return this.waitingForConnection;
    }

}
