/*
 * Extends the action model with one data source child, held in a field and in the child list under
 * the name "dataSource". The XML binding first fills it with a detached placeholder and later
 * swaps in the located data source through setDataSource, which keeps the child's index. Icon,
 * identifier and visible handling, along with their names, come from AbstractAction.
 */
package com.melririx.player.action;

import app.model.GenericElement;
import app.model.ModelNode;
import app.model.NodeLocator;

import com.melririx.player.media.model.AbstractDataSource;

import org.dom4j.QName;

public abstract class OpenDataSourceAction extends AbstractAction
{
    public static final QName qName = new QName("OpenDataSourceAction", genNamespace);
    @Override
    public Class getType() {
        return OpenDataSourceAction.class;
    }
    @Override
    public String nameFor(final ModelNode node) {
        return super.nameFor(node);
    }
    @Override
    public QName getDefaultQName() {
        return OpenDataSourceAction.qName;
    }
    @Override
    public String toString() {
        String s = "" + this.getIdentifierText();
        if (s == null) {
            s = "";
        }
        return s;
    }
    @Override
    public String getUnresolvedText(final ModelNode modelNode) {
        return this.isDetached() ? super.getUnresolvedText(modelNode) : this.getDisplayName();
    }
    @Override
    public void propagate(final NodeLocator nodeLocator, final NodeLocator nodeLocator2) {
        super.propagate(nodeLocator, nodeLocator2);
    }
    private AbstractDataSource dataSource;
    public OpenDataSourceAction(final GenericElement genericElement) {
        super(genericElement);
    }
    public AbstractDataSource getDataSource() {
        return this.dataSource;
    }
    /**
     * Unlike the value setters, this one sets no legacy name and assigns the field before removing
     * the old child. The new node goes to the old node's index, or to the end when there was none.
     */
    public void setDataSource(final AbstractDataSource dataSource) {
        if (this.dataSource != dataSource) {
            final int oldIndex;
            if (this.dataSource != null) {
                oldIndex = this.getChildren().indexOf(this.dataSource);
                this.dataSource = dataSource;
                this.removeChildAt(oldIndex, "dataSource");
            }
            else {
                oldIndex = -1;
                this.dataSource = dataSource;
            }
            if (oldIndex > -1) {
                this.insertChild(oldIndex, this.dataSource, "dataSource");
            }
            else {
                this.addChild(this.dataSource, "dataSource");
            }
        }
    }
}
