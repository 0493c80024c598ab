/*
 * Abstract playlist entry that carries a publish name plus volume, connection and now-playing
 * values as child nodes. nameFor resolves each of these nine fields by reference. In this class
 * only the publish name has setters: setName(String) edits the present node or creates one, and
 * setName(StringValue) swaps the child in place under the element name "publishName". The other
 * fields are only read through their getters here.
 */
package com.melririx.player.model;

import app.model.GenericElement;
import app.model.ModelNode;
import app.model.NodeLocator;
import app.model.value.BooleanValue;
import app.model.value.IntValue;
import app.model.value.StringValue;

import org.dom4j.QName;

public abstract class AirPlayEntry extends AbstractPlaylistEntry {
    /**
     * Qualified name "AirPlayPE" in the shared namespace, returned by getDefaultQName.
     */
    public static final QName AIRPLAY_NAME = new QName("AirPlayPE", AbstractPlaylistEntry.genNamespace);
    private StringValue publishName;
    private IntValue volume;
    private BooleanValue connected;
    private IntValue totalProgress;
    private StringValue currentAlbum;
    private StringValue currentTitle; // Track Title
    private StringValue currentArtist;
    private IntValue currentProgress;
    private StringValue currentArtwork;

    // <editor-fold defaultstate="collapsed" desc="Generated Methods">
    public AirPlayEntry(GenericElement element) {
        super(element);
    }

    public Class getType() {
        return AirPlayEntry.class;
    }

    /**
     * Checks run in field order and stop at the first reference match; unmatched children go to
     * the parent, which resolves the ID and the flags.
     */
    public String nameFor(ModelNode child) {
        if (this.getPublishName() == child) return "publishName";
        if (this.getVolume() == child) return "volume";
        if (this.getConnected() == child) return "connected";
        if (this.getTotalProgress() == child) return "totalProgress";
        if (this.getCurrentAlbum() == child) return "currentAlbum";
        if (this.getCurrentTitle() == child) return "currentTitle";
        if (this.getCurrentArtist() == child) return "currentArtist";
        if (this.getCurrentProgress() == child) return "currentProgress";
        if (this.getCurrentArtwork() == child) return "currentArtwork";
        return super.nameFor(child);
    }

    public QName getDefaultQName() {
        return AIRPLAY_NAME;
    }

    public String toString() {
        return "" + this.getIdText();
    }

    public String getUnresolvedText(ModelNode child) {
        if (!isDetached()) return this.getDisplayName();
        return super.getUnresolvedText(child);
    }

    public void propagate(NodeLocator addressProvider, NodeLocator newParentLocator) {
        super.propagate(addressProvider, newParentLocator);
    }

    public void setName(String newName) {
        // Editing in place keeps the same child object in the tree and marks it editable.
        if (null != publishName) {
            publishName.setValue(newName);
            publishName.setEditable(true);
        } else {
            // Overload resolution picks setName(StringValue) here, which attaches the freshly
            // built node.
            this.setName(new StringValue(this, newName));
        }
    }

    public void setName(StringValue newPublishName) {
        // Example: if publishName sits at index 3, a new node replaces it at index 3; with none
        // present, the new node is appended at the end.
        if (publishName != newPublishName) {
            int insertPosition = -1;
            if (null != publishName) {
                insertPosition = this.getChildren().indexOf(publishName);
                this.removeChildAt(insertPosition, "publishName");
            }
            publishName = newPublishName;
            if (null != publishName) {
                publishName.setLegacyName("publishName");
                if (insertPosition > -1) {
                    this.insertChild(insertPosition, publishName, "publishName");
                } else {
                    this.addChild(publishName, "publishName");
                }
            }
        }
    }
// </editor-fold>

    public StringValue getPublishName() {
        return publishName;
    }

    public IntValue getVolume() {
        return volume;
    }

    public BooleanValue getConnected() {
        return connected;
    }

    public IntValue getTotalProgress() {
        return totalProgress;
    }

    public StringValue getCurrentAlbum() {
        return currentAlbum;
    }

    public StringValue getCurrentTitle() {
        return currentTitle;
    }

    public StringValue getCurrentArtist() {
        return currentArtist;
    }

    public IntValue getCurrentProgress() {
        return currentProgress;
    }

    public StringValue getCurrentArtwork() {
        return currentArtwork;
    }

}
