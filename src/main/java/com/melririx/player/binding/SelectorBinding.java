/*
 * Holds a binding with two replaceable children, a data source and an action. Each one is kept
 * both in a field and in the node's child list, under the role names "dataSource" and "action".
 * The setters keep the field and the list in step, so a replacement takes the old child's place in
 * the list.
 */
package com.melririx.player.binding;

import app.model.GenericElement;
import app.model.ModelNode;
import app.model.NodeLocator;

import com.melririx.player.config.OperationAwareModel;
import com.melririx.player.action.AbstractAction;
import com.melririx.player.media.model.AbstractDataSource;

import org.dom4j.QName;

public abstract class SelectorBinding extends OperationAwareModel {
	public static final QName bindingQName = new QName("DataSourceSelectorBinding", OperationAwareModel.genNamespace);
	public SelectorBinding(GenericElement g) { super(g); }
	@Override
	public java.lang.Class getType() { return SelectorBinding.class; }

	@Override
	public String nameFor(ModelNode arg) {
		return super.nameFor(arg);
	}
	@Override
	public QName getDefaultQName() { return bindingQName; }
	@Override
	public String toString() {
		AbstractDataSource dataSource = getDataSource();
		return (dataSource != null)?dataSource.toString():"New";
	}
	@Override
	public void propagate(NodeLocator source, NodeLocator originator) {
		super.propagate(source, originator);
	}
	private AbstractDataSource dataSource;
	private AbstractAction action;
	public AbstractDataSource getDataSource() {
		return dataSource;
	}
	/**
	 * Example: with children [a, oldDs, b] the old one is found at pos 1, removed, and the new
	 * value is inserted at 1, giving [a, newDs, b]. With no previous data source the value is
	 * appended instead, and passing the current instance again does nothing.
	 */
	public void setDataSource(final AbstractDataSource value) {
		int pos = -1;
		if (dataSource != value) {
			if (dataSource != null) {
				pos = getChildren().indexOf(dataSource);
				dataSource = value;
				this.removeChildAt(pos, "dataSource");
			} else dataSource = value;
			if (pos > -1) {
				this.insertChild(pos, dataSource, "dataSource");
			} else {
				this.addChild(dataSource, "dataSource");
			}
		}
	}
	public AbstractAction getAction() {
		return action;
	}
	public void setAction(final AbstractAction value) {
		int pos = -1;
		if (action != value) {
			if (action != null) {
				pos = getChildren().indexOf(action);
				action = value;
				this.removeChildAt(pos, "action");
			} else action = value;
			if (pos > -1) {
				this.insertChild(pos, action, "action");
			} else {
				this.addChild(action, "action");
			}
		}
	}
}
