/*
 * Model node holding an ordered list of skins, each registered as a child named skin. The list is
 * created on first access, and nameFor reports skin for any node found in it.
 */
package com.melririx.player.settings;

import app.model.GenericElement;
import app.model.ModelNode;
import app.model.NodeLocator;
import com.melririx.player.config.OperationAwareModel;

import java.util.LinkedList;
import java.util.List;

import org.dom4j.QName;

/**
 * @see Skin
 */
@SuppressWarnings("all")
public abstract class Skins extends OperationAwareModel {

    public static final QName QNAME = new QName("Skins", genNamespace);

    /**
     * Stays null until getSkins is first called, so read it only through getSkins.
     */
    private List<Skin> skins;


    public Skins(GenericElement parent) {
        super(parent);
    }

    @Override
    public Class getType() {
        return Skins.class;
    }

    @Override
    public String nameFor(ModelNode node) {
        // Uses contains, so membership follows equals rather than the identity checks used by the
        // other settings nodes.
        return (getSkins().contains(node) ? "skin" : super.nameFor(node));
    }

    @Override
    public QName getDefaultQName() {
        return QNAME;
    }

    @Override
    public String toString() {
        List<Skin> list = getSkins();
        return (list != null ? list.toString() : "New");
    }

    @Override
    public void propagate(NodeLocator oldChild, NodeLocator newChild) {
        super.propagate(oldChild, newChild);
    }

    /**
     * @return List of {@link Skin}
     * @see #addSkin
     * @see Skin
     */
    public List<Skin> getSkins() {
        if (skins == null) {
            // A LinkedList keeps the skins in the order they were added.
            skins = new LinkedList<Skin>();
        }
        return skins;
    }

    public void addSkin(Skin child) {
        // Passes this node, the lazily created list and the child name skin to the inherited
        // addUnique.
        addUnique(this, child, getSkins(), "skin"); //NOI18N
    }


}
