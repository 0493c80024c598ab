/*
 * Model node for one menu entry with two string values, text and actionText, plus a reference to
 * an action node. Each setter swaps the old child for the new one at the same position in the
 * child list, so the order in which MenuItemXml writes them survives replacement. nameFor names
 * the two strings by identity with the current field values, and toString shows the text or "New".
 */
package com.melririx.player.c.b.menu;

import app.model.GenericElement;
import app.model.ModelNode;
import app.model.NodeLocator;
import app.model.value.StringValue;

import com.melririx.player.config.OperationAwareModel;
import com.melririx.player.action.AbstractAction;

import org.dom4j.QName;

public abstract class MenuItem extends OperationAwareModel {
	public static final QName MENU_ITEM_QNAME = new QName("MenuItem", OperationAwareModel.genNamespace);

	@Override
	public Class getType() {
		return MenuItem.class;
	}

	public MenuItem(GenericElement parent) {
		super(parent);
	}

	@Override
	public String nameFor(ModelNode child) {
		// The comparison uses ==, so only the exact node held by the field matches, not an equal
		// string value.
		if (getText() == child) {
			return "text";
		}
		if (getActionText() == child) {
			return "actionText";
		}
		return super.nameFor(child);
	}

	@Override
	public QName getDefaultQName() {
		return MENU_ITEM_QNAME;
	}

	@Override
	public String toString() {
		StringValue cbi = getText();
		if (cbi != null) {
			return cbi.toString();
		}
		return "New";
	}

	@Override
	public void propagate(NodeLocator source, NodeLocator target) {
		super.propagate(source, target);
	}

	private StringValue text;

	public void setText(StringValue nw) {
		if (text != nw) {
			StringValue old = text;
			int index = -1;
			if (old != null) {
				index = getChildren().indexOf(old);
				removeChildAt(index, "text");
			}
			text = nw;
			if (text != null) {
				text.setLegacyName("text");
				if (index > -1) {
					insertChild(index, text, "text");
				} else {
					addChild(text, "text");
				}
			}
		}
	}

	public StringValue getText() {
		return text;
	}

	private StringValue actionText;

	public void setActionText(StringValue nw) {
		if (actionText != nw) {
			StringValue old = actionText;
			int index = -1;
			if (old != null) {
				index = getChildren().indexOf(old);
				removeChildAt(index, "actionText");
			}
			actionText = nw;
			if (actionText != null) {
				actionText.setLegacyName("actionText");
				if (index > -1) {
					insertChild(index, actionText, "actionText");
				} else {
					addChild(actionText, "actionText");
				}
			}
		}
	}

	public StringValue getActionText() {
		return actionText;
	}

	private AbstractAction action;

	public AbstractAction getAction() {
		return action;
	}

	/**
	 * Unlike the string setters, the action gets no legacy name, and the field is assigned before
	 * the old child is removed. MenuItemXml.resolveActionReferences calls this to replace a
	 * detached placeholder with the found action at the same index.
	 */
	public void setAction(AbstractAction nw) {
		if (action != nw) {
			AbstractAction old = action;
			int index = -1;
			if (old != null) {
				index = getChildren().indexOf(old);
				action = nw;
				removeChildAt(index, "action");
			} else {
				action = nw;
			}
			if (index > -1) {
				insertChild(index, action, "action");
			} else {
				addChild(action, "action");
			}
		}
	}

}
