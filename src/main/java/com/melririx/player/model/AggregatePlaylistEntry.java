/*
 * Abstract playlist-entry level that adds no child properties of its own. It only reports its own
 * type and qualified name, and defers everything else to AbstractPlaylistEntry.
 */
package com.melririx.player.model;

import app.model.GenericElement;
import app.model.ModelNode;
import app.model.NodeLocator;

import org.dom4j.QName;

public abstract class AggregatePlaylistEntry extends AbstractPlaylistEntry {
    /**
     * Built in the genNamespace inherited through AbstractPlaylistEntry, so it shares the
     * namespace of TYPE_NAME.
     */
    public static final QName AGGREGATE_NAME = new QName("AggregatePlaylistEntry",
            AbstractPlaylistEntry.genNamespace);

    // <editor-fold defaultstate="collapsed" desc="Generated Methods">
    public AggregatePlaylistEntry(GenericElement element) {
        super(element);
    }

    public Class getType() {
        return AggregatePlaylistEntry.class;
    }

    /**
     * With no children of its own, every name lookup falls through to the parent's mapping.
     */
    public String nameFor(ModelNode child) {
        return super.nameFor(child);
    }

    public QName getDefaultQName() {
        return AGGREGATE_NAME;
    }

    public String toString() {
        return "" + this.getIdText();
    }

    /**
     * Attached entries show their display name; detached ones use the parent's text.
     */
    public String getUnresolvedText(ModelNode child) {
        if (!isDetached()) return this.getDisplayName();
        return super.getUnresolvedText(child);
    }

    public void propagate(NodeLocator addressProvider, NodeLocator newParentLocator) {
        super.propagate(addressProvider, newParentLocator);
    }

    // </editor-fold>

}
