/*
 * Model node for a menu that keeps an ordered list of menu items, each attached as a child named
 * "item". addItem and nameFor use that same name, so a child found in the list is always reported
 * as "item". MenuXml extends it to read and write the items as XML.
 */
package com.melririx.player.c.b.menu;

import app.model.GenericElement;
import app.model.ModelNode;
import app.model.NodeLocator;

import com.melririx.player.config.OperationAwareModel;

import java.util.LinkedList;
import java.util.List;

import org.dom4j.QName;

public abstract class Menu extends OperationAwareModel {
	public static final QName MENU_QNAME = new QName("Menu", OperationAwareModel.genNamespace);

	@Override
	public Class getType() {
		return Menu.class;
	}

	public Menu(GenericElement parent) {
		super(parent);
	}

	@Override
	public String nameFor(ModelNode child) {
		if (getItems().contains(child)) {
			return "item";
		}
		return super.nameFor(child);
	}

	@Override
	public QName getDefaultQName() {
		return MENU_QNAME;
	}

	@Override
	public String toString() {
		List<MenuItem> itms = getItems();
		if (itms != null) {
			return itms.toString();
		}
		return "New";
	}

	@Override
	public void propagate(NodeLocator source, NodeLocator target) {
		super.propagate(source, target);
	}

	private List<MenuItem> items;

	/**
	 * The list is created on first use, so this never returns null, and an empty menu yields an
	 * empty list.
	 */
	public List<MenuItem> getItems() {
		if (items == null) {
			items = new LinkedList<MenuItem>();
		}
		return items;
	}

	public void addItem(MenuItem nw) {
		addUnique(this, nw, getItems(), "item");
	}

}
