/*
 * Abstract model node whose single property is a position configuration node, stored as a child
 * named "position". setPosition swaps that child in at the index of the old one, or appends it.
 * toString shows the position's own text.
 */
package com.melririx.player.model.bee;

import app.model.GenericElement;
import app.model.ModelNode;
import app.model.NodeLocator;
import com.melririx.player.c.l.shape.ConfigurationNode;
import com.melririx.player.config.OperationAwareModel;

import org.dom4j.QName;

public abstract class BeeEntry extends OperationAwareModel {
    public static final QName BEE_NAME =
            new QName("Bee", OperationAwareModel.genNamespace);
    private ConfigurationNode position;

    // <editor-fold defaultstate="collapsed" desc="Generated Methods">
    public BeeEntry(GenericElement element) {
        super(element);
    }

    public Class getType() {
        return BeeEntry.class;
    }

    public String nameFor(ModelNode child) {
        // Reference match on the position node; every other child is named by the superclass.
        if (this.getPosition() == child) return "position";
        return super.nameFor(child);
    }

    public QName getDefaultQName() {
        return BEE_NAME;
    }

    /**
     * Shows "New" until a position is attached; otherwise it delegates to the position's own
     * toString.
     */
    public String toString() {
        ConfigurationNode node = this.getPosition();
        return null != node ? node.toString() : "New";
    }

    public void propagate(NodeLocator addressProvider, NodeLocator newParentLocator) {
        super.propagate(addressProvider, newParentLocator);
    }

    // </editor-fold>
    // <editor-fold defaultstate="collapsed" desc="Getter methods for BeeEntry">
    public ConfigurationNode getPosition() {
        return position;
    }
// </editor-fold>
    // <editor-fold defaultstate="collapsed" desc="Setter methods for BeeEntry">

    public void setPosition(ConfigurationNode newPosition) {
        // Identity check; the field is reassigned before removal, and the index found first
        // decides insert versus append.
        if (position != newPosition) {
            int insertPosition = -1;
            if (null != position) {
                insertPosition = this.getChildren().indexOf(position);
                position = newPosition;
                this.removeChildAt(insertPosition, "position");
            } else {
                position = newPosition;
            }
            if (insertPosition > -1) {
                this.insertChild(insertPosition, position, "position");
            } else {
                this.addChild(position, "position");
            }
        }
    }
// </editor-fold>
}
