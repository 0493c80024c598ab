/*
 * Models a dialog parameter with one string value child, held both in a field and in the node's
 * child list under the name "value". setValue swaps that child at its existing index, nameFor maps
 * it back to the name, and toString shows the value or "New" when none is set.
 */
package com.melririx.player.action;

import app.model.GenericElement;
import app.model.ModelNode;
import app.model.NodeLocator;
import app.model.value.StringValue;

import com.melririx.player.config.OperationAwareModel;

import org.dom4j.QName;

public abstract class DialogParameter extends OperationAwareModel
{
    public static final QName qName = new QName("DialogParameter", genNamespace);
    @Override
    public Class getType() {
        return DialogParameter.class;
    }
    @Override
    public String nameFor(final ModelNode node) {
        if (this.getValue() == node) {
            return "value";
        }
        return super.nameFor(node);
    }
    @Override
    public QName getDefaultQName() {
        return DialogParameter.qName;
    }
    /**
     * Falls back to "New", so a parameter without a value still has a label.
     */
    @Override
    public String toString() {
        final StringValue darkId = this.getValue();
        if (darkId != null) {
            return darkId.toString();
        }
        return "New";
    }
    @Override
    public void propagate(final NodeLocator nodeLocator, final NodeLocator nodeLocator2) {
        super.propagate(nodeLocator, nodeLocator2);
    }
    private StringValue value;
    public DialogParameter(final GenericElement genericElement) {
        super(genericElement);
    }
    /**
     * A replacement value takes the old one's child index, so child order stays stable. Passing
     * the same instance does nothing, and null removes the child without adding another.
     */
    public void setValue(final StringValue value) {
        if (this.value != value) {
            final int oldIndex;
            if (this.value != null) {
                oldIndex = getChildren().indexOf(this.value);
                this.removeChildAt(oldIndex, "value");
            }
            else {
                oldIndex = -1;
            }
            this.value = value;
            if (this.value != null) {
                this.value.setLegacyName("value");
                if (oldIndex > -1) {
                    this.insertChild(oldIndex, this.value, "value");
                }
                else {
                    this.addChild(this.value, "value");
                }
            }
        }
    }
    public StringValue getValue() {
        return this.value;
    }
}
