/*
 * Models an action node whose icon, identifier and visible flag are value children, each held both
 * in its own field and in the node's child list. Every setter keeps the field and the child list
 * in step. nameFor maps a child back to the attribute name it was stored under, so an XML writer
 * can walk the children in order and name each one. The text setters edit an existing value in
 * place, while the node setters swap whole child nodes.
 */
package com.melririx.player.action;

import app.model.GenericElement;
import app.model.ModelNode;
import app.model.NodeLocator;
import app.model.value.BooleanValue;
import app.model.value.StringValue;

import com.melririx.player.config.OperationAwareModel;

import org.dom4j.QName;

public abstract class AbstractAction extends OperationAwareModel
{
    public static final QName qName = new QName("AbstractAction", genNamespace);
    @Override
    public Class getType() {
        return AbstractAction.class;
    }
    /**
     * Matches by identity, so only the exact value instance held in a field maps to its name; any
     * other node is resolved by the superclass.
     */
    @Override
    public String nameFor(final ModelNode node) {
        if (this.getIcon() == node) {
            return "icon";
        }
        if (this.getIdentifier() == node) {
            return "identifier";
        }
        if (this.getVisibleFlag() == node) {
            return "visible";
        }
        return super.nameFor(node);
    }
    @Override
    public QName getDefaultQName() {
        return AbstractAction.qName;
    }
    /**
     * String concatenation turns a missing identifier into the text "null", so the result is never
     * null; with identifier "play" it returns "play".
     */
    @Override
    public String toString() {
        String s = "" + this.getIdentifierText();
        if (s == null) {
            s = "";
        }
        return s;
    }
    /**
     * A detached action returns the reference text kept by the superclass, while an attached one
     * returns its display name instead.
     */
    @Override
    public String getUnresolvedText(final ModelNode modelNode) {
        return this.isDetached() ? super.getUnresolvedText(modelNode) : this.getDisplayName();
    }
    @Override
    public void propagate(final NodeLocator nodeLocator, final NodeLocator nodeLocator2) {
        super.propagate(nodeLocator, nodeLocator2);
    }
    private StringValue icon;
    private StringValue identifier;
    private BooleanValue visible;
    public AbstractAction(final GenericElement genericElement) {
        super(genericElement);
    }
    /**
     * Returns null when there is no icon child, not an empty string.
     */
    public String getIconText() {
        return (this.icon != null) ? this.icon.getValue() : null;
    }
    /**
     * Editing in place keeps the child's position in the list; marking it editable matters because
     * AbstractActionXml.writeTo only writes editable values.
     */
    public void setIconText(final String value) {
        if (this.icon != null) {
            this.icon.setValue(value);
            this.icon.setEditable(true);
        }
        else {
            this.setIcon(new StringValue(this, value));
        }
    }
    /**
     * A new icon is inserted at the old one's index, so child order, and the attribute order
     * written from it, stays the same. Passing the instance already held does nothing, and null
     * removes the child and clears the field.
     */
    public void setIcon(final StringValue icon) {
        if (this.icon != icon) {
            final int oldIndex;
            if (this.icon != null) {
                oldIndex = getChildren().indexOf(this.icon);
                this.removeChildAt(oldIndex, "icon");
            }
            else {
                oldIndex = -1;
            }
            this.icon = icon;
            if (this.icon != null) {
                this.icon.setLegacyName("icon");
                if (oldIndex > -1) {
                    this.insertChild(oldIndex, this.icon, "icon");
                }
                else {
                    this.addChild(this.icon, "icon");
                }
            }
        }
    }
    public StringValue getIcon() {
        return this.icon;
    }
    /**
     * Returns null when there is no identifier child; toString turns that null into the text
     * "null".
     */
    public String getIdentifierText() {
        return (this.identifier != null) ? this.identifier.getValue() : null;
    }
    public void setIdentifierText(final String value) {
        if (this.identifier != null) {
            this.identifier.setValue(value);
            this.identifier.setEditable(true);
        }
        else {
            this.setIdentifier(new StringValue(this, value));
        }
    }
    public void setIdentifier(final StringValue identifier) {
        if (this.identifier != identifier) {
            final int oldIndex;
            if (this.identifier != null) {
                oldIndex = getChildren().indexOf(this.identifier);
                this.removeChildAt(oldIndex, "identifier");
            }
            else {
                oldIndex = -1;
            }
            this.identifier = identifier;
            if (this.identifier != null) {
                this.identifier.setLegacyName("identifier");
                if (oldIndex > -1) {
                    this.insertChild(oldIndex, this.identifier, "identifier");
                }
                else {
                    this.addChild(this.identifier, "identifier");
                }
            }
        }
    }
    public StringValue getIdentifier() {
        return this.identifier;
    }
    /**
     * With no visible child the method returns true, so actions count as visible by default.
     */
    public boolean isVisible() {
        return (this.visible != null) ? this.visible.getValue() : true;
    }
    /**
     * A missing flag is created through setVisibleFlag, which is the setter that holds the
     * visible child.
     */
    public void setVisible(final boolean value) {
        if (this.visible != null) {
            this.visible.setValue(value);
            this.visible.setEditable(true);
        }
        else {
            this.setVisibleFlag(new BooleanValue(this, value));
        }
    }
    /**
     * Uses the same replace-at-index rule as setIcon; the stored child name is "visible".
     */
    public void setVisibleFlag(final BooleanValue visible) {
        if (this.visible != visible) {
            final int oldIndex;
            if (this.visible != null) {
                oldIndex = getChildren().indexOf(this.visible);
                this.removeChildAt(oldIndex, "visible");
            }
            else {
                oldIndex = -1;
            }
            this.visible = visible;
            if (this.visible != null) {
                this.visible.setLegacyName("visible");
                if (oldIndex > -1) {
                    this.insertChild(oldIndex, this.visible, "visible");
                }
                else {
                    this.addChild(this.visible, "visible");
                }
            }
        }
    }
    public BooleanValue getVisibleFlag() {
        return this.visible;
    }
}
