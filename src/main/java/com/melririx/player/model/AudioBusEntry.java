/*
 * Abstract playlist entry holding one channel-split setting as a child node, stored under the
 * element name "split". getSplitMode reports ChannelMode.NONE while no node is attached.
 * setSplitMode replaces the child at its old index, so sibling order is kept.
 */
package com.melririx.player.model;

import app.model.GenericElement;
import app.model.ModelNode;
import app.model.NodeLocator;

import org.dom4j.QName;

public abstract class AudioBusEntry extends AbstractPlaylistEntry {
    public static final QName AUDIO_BUS_NAME =
            new QName("AudioBusPE", AbstractPlaylistEntry.genNamespace);
    private ChannelMode splitMode;

    // <editor-fold defaultstate="collapsed" desc="Generated Methods">
    public AudioBusEntry(GenericElement element) {
        super(element);
    }

    public Class getType() {
        return AudioBusEntry.class;
    }

    public String nameFor(ModelNode child) {
        return super.nameFor(child);
    }

    public QName getDefaultQName() {
        return AUDIO_BUS_NAME;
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

    // </editor-fold>
    // <editor-fold defaultstate="collapsed" desc="Getter methods for AudioBusEntry">
    public ChannelMode getSplitMode() {
        // Null is never returned: an unset mode reads as NONE.
        return splitMode != null ? splitMode : ChannelMode.NONE;
    }
// </editor-fold>
    // <editor-fold defaultstate="collapsed" desc="Setter methods for AudioBusEntry">

    public void setSplitMode(ChannelMode newSplitMode) {
        // The field is updated before the old child is removed; the index found first decides
        // between insertChild and addChild.
        if (splitMode != newSplitMode) {
            int insertPosition = -1;
            if (null != splitMode) {
                insertPosition = this.getChildren().indexOf(splitMode);
                splitMode = newSplitMode;
                this.removeChildAt(insertPosition, "split");
            } else {
                splitMode = newSplitMode;
            }
            if (insertPosition > -1) {
                this.insertChild(insertPosition, splitMode, "split");
            } else {
                this.addChild(splitMode, "split");
            }
        }
    }
// </editor-fold>
}
