/*
 * Models an action that holds the URL to open as one string value child, kept both in a field and
 * in the child list under "urlToOpen". It extends OperationAwareModel directly, not
 * AbstractAction, so it has no icon, identifier or visible flag. toString shows the URL or "New".
 */
package com.melririx.player.action;

import app.model.GenericElement;
import app.model.ModelNode;
import app.model.NodeLocator;
import app.model.value.StringValue;

import com.melririx.player.config.OperationAwareModel;

import org.dom4j.QName;

public abstract class OpenUrlAction extends OperationAwareModel
{
    public static final QName qName = new QName("OpenUrlAction", genNamespace);
    @Override
    public Class getType() {
        return OpenUrlAction.class;
    }
    /**
     * Only the URL instance currently held maps to "urlToOpen"; every other node goes to the
     * superclass.
     */
    @Override
    public String nameFor(final ModelNode node) {
        if (this.getUrlToOpen() == node) {
            return "urlToOpen";
        }
        return super.nameFor(node);
    }
    @Override
    public QName getDefaultQName() {
        return OpenUrlAction.qName;
    }
    @Override
    public String toString() {
        final StringValue darkId = this.getUrlToOpen();
        if (darkId != null) {
            return darkId.toString();
        }
        return "New";
    }
    @Override
    public void propagate(final NodeLocator nodeLocator, final NodeLocator nodeLocator2) {
        super.propagate(nodeLocator, nodeLocator2);
    }
    private StringValue urlToOpen;
    public OpenUrlAction(final GenericElement genericElement) {
        super(genericElement);
    }
    /**
     * Replaces the URL child at the old one's index to keep child order. Passing the same instance
     * is ignored, and null removes the child without adding another.
     */
    public void setUrlToOpen(final StringValue urlToOpen) {
        if (this.urlToOpen != urlToOpen) {
            final int oldIndex;
            if (this.urlToOpen != null) {
                oldIndex = getChildren().indexOf(this.urlToOpen);
                this.removeChildAt(oldIndex, "urlToOpen");
            }
            else {
                oldIndex = -1;
            }
            this.urlToOpen = urlToOpen;
            if (this.urlToOpen != null) {
                this.urlToOpen.setLegacyName("urlToOpen");
                if (oldIndex > -1) {
                    this.insertChild(oldIndex, this.urlToOpen, "urlToOpen");
                }
                else {
                    this.addChild(this.urlToOpen, "urlToOpen");
                }
            }
        }
    }
    public StringValue getUrlToOpen() {
        return this.urlToOpen;
    }
}
