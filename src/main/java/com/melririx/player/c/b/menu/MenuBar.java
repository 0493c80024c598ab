/*
 * Model node for a menu bar that holds an optional background image string and an ordered list of
 * menus. The image is a single child kept in place by its setter, while menus are appended through
 * addMenu. nameFor maps each child back to the name it was attached under, "backgroundImage" or
 * "menu". MenuBarXml turns these into an attribute and child elements.
 */
package com.melririx.player.c.b.menu;

import app.model.GenericElement;
import app.model.ModelNode;
import app.model.NodeLocator;
import app.model.value.StringValue;

import com.melririx.player.config.OperationAwareModel;

import java.util.LinkedList;
import java.util.List;

import org.dom4j.QName;

public abstract class MenuBar extends OperationAwareModel {
	public static final QName MENU_BAR_QNAME = new QName("MenuBar", OperationAwareModel.genNamespace);

	@Override
	public Class getType() {
		return MenuBar.class;
	}

	public MenuBar(GenericElement parent) {
		super(parent);
	}

	@Override
	public String nameFor(ModelNode child) {
		if (getBackgroundImage() == child) {
			return "backgroundImage";
		}
		if (getMenus().contains(child)) {
			return "menu";
		}
		return super.nameFor(child);
	}

	@Override
	public QName getDefaultQName() {
		return MENU_BAR_QNAME;
	}

	@Override
	public String toString() {
		StringValue cbi = getBackgroundImage();
		if (cbi != null) {
			return cbi.toString();
		}
		return "New";
	}

	@Override
	public void propagate(NodeLocator source, NodeLocator target) {
		super.propagate(source, target);
	}

	private StringValue backgroundImage;

	public void setBackgroundImage(StringValue nw) {
		// Replacing keeps the child order. With children [menu1, image, menu2], a new image is
		// removed from and reinserted at index 1. With no old image it is appended, and null only
		// removes the old one.
		if (backgroundImage != nw) {
			StringValue old = backgroundImage;
			int index = -1;
			if (old != null) {
				index = getChildren().indexOf(old);
				removeChildAt(index, "backgroundImage");
			}
			backgroundImage = nw;
			if (backgroundImage != null) {
				backgroundImage.setLegacyName("backgroundImage");
				if (index > -1) {
					insertChild(index, backgroundImage, "backgroundImage");
				} else {
					addChild(backgroundImage, "backgroundImage");
				}
			}
		}
	}

	public StringValue getBackgroundImage() {
		return backgroundImage;
	}

	private List<Menu> menus;

	public List<Menu> getMenus() {
		if (menus == null) {
			menus = new LinkedList<Menu>();
		}
		return menus;
	}

	public void addMenu(Menu nw) {
		addUnique(this, nw, getMenus(), "menu");
	}

}
