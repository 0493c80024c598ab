/*
 * Holds an ordered collection of remote playback items as child nodes of one element, each named
 * playback. Items enter through addPlayback, nameFor recognizes them when the superclass asks for
 * a child's name, and toString prints the whole list.
 */
package com.melririx.player.config.migration;

import app.model.GenericElement;
import app.model.ModelNode;
import app.model.NodeLocator;

import com.melririx.player.config.OperationAwareModel;

import java.util.LinkedList;
import java.util.List;

import org.dom4j.QName;

public abstract class RemotePlaybackList extends OperationAwareModel {

    /**
     * Element name RemotePlaybacks in the shared generated namespace, returned by getDefaultQName.
     */
    public static final QName qname = new QName("RemotePlaybacks", OperationAwareModel.genNamespace);

    private List<RemotePlaybackItem> playbacks;


    public RemotePlaybackList(GenericElement element) {
        super(element);
    }

    @Override
    public Class getType() {
        return RemotePlaybackList.class;
    }

    @Override
    public String nameFor(ModelNode node) {
        // Membership is checked with List.contains, that is by equals, not by reference as the
        // item class does for its fields.
        if (getPlaybacks().contains(node)) {
            return "playback";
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
        // The list is created on demand, so this prints each item's own toString, such as New for
        // one without an identifier.
        List<RemotePlaybackItem> nodes = getPlaybacks();
        return nodes != null ? nodes.toString() : "New";
    }

    @Override
    public void propagate(NodeLocator childLocator, NodeLocator newChildLocator) {
        super.propagate(childLocator, newChildLocator);
    }

    public List<RemotePlaybackItem> getPlaybacks() {
        if (playbacks == null) {
            playbacks = new LinkedList<>();
        }
        return playbacks;
    }

    public void addPlayback(RemotePlaybackItem o) {
        // Hands this owner, the lazily created list and the child name playback to the superclass
        // helper addUnique.
        addUnique(this, o, getPlaybacks(), "playback");
    }

}
