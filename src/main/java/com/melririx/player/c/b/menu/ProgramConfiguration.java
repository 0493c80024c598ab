/*
 * Model node for the top-level program settings: horizontal and vertical resolution as integer
 * values, and one menu bar. Every setter swaps the old child for the new one at the same index in
 * the child list, so replacing a value keeps the children's order. nameFor maps each current field
 * value back to the name it was attached with, and toString shows resolutionX or "New".
 */
package com.melririx.player.c.b.menu;

import app.model.GenericElement;
import app.model.ModelNode;
import app.model.NodeLocator;
import app.model.value.IntValue;

import com.melririx.player.config.OperationAwareModel;

import org.dom4j.QName;

public abstract class ProgramConfiguration extends OperationAwareModel {
	public static final QName PROGRAM_CONFIGURATION_QNAME = new QName("ProgramConfiguration",
			OperationAwareModel.genNamespace);

	@Override
	public Class getType() {
		return ProgramConfiguration.class;
	}

	public ProgramConfiguration(GenericElement parent) {
		super(parent);
	}

	@Override
	public String nameFor(ModelNode child) {
		// These are identity checks against the current fields; any other child falls through to
		// the superclass naming.
		if (getResolutionX() == child) {
			return "resolutionX";
		}
		if (getResolutionY() == child) {
			return "resolutionY";
		}
		if (getMenuBar() == child) {
			return "menuBar";
		}
		return super.nameFor(child);
	}

	@Override
	public QName getDefaultQName() {
		return PROGRAM_CONFIGURATION_QNAME;
	}

	@Override
	public String toString() {
		IntValue cbi = getResolutionX();
		if (cbi != null) {
			return cbi.toString();
		}
		return "New";
	}

	@Override
	public void propagate(NodeLocator source, NodeLocator target) {
		super.propagate(source, target);
	}

	private IntValue resolutionX;

	/**
	 * If nw is the node already held, nothing happens. If the old value sat at child index 2, the
	 * new one is inserted at index 2. Passing null removes the old value without adding a child.
	 */
	public void setResolutionX(IntValue nw) {
		if (resolutionX != nw) {
			IntValue old = resolutionX;
			int index = -1;
			if (old != null) {
				index = getChildren().indexOf(old);
				removeChildAt(index, "resolutionX");
			}
			resolutionX = nw;
			if (resolutionX != null) {
				resolutionX.setLegacyName("resolutionX");
				if (index > -1) {
					insertChild(index, resolutionX, "resolutionX");
				} else {
					addChild(resolutionX, "resolutionX");
				}
			}
		}
	}

	public IntValue getResolutionX() {
		return resolutionX;
	}

	private IntValue resolutionY;

	/**
	 * Same replace-in-place steps as setResolutionX, under the name "resolutionY".
	 */
	public void setResolutionY(IntValue nw) {
		if (resolutionY != nw) {
			IntValue old = resolutionY;
			int index = -1;
			if (old != null) {
				index = getChildren().indexOf(old);
				removeChildAt(index, "resolutionY");
			}
			resolutionY = nw;
			if (resolutionY != null) {
				resolutionY.setLegacyName("resolutionY");
				if (index > -1) {
					insertChild(index, resolutionY, "resolutionY");
				} else {
					addChild(resolutionY, "resolutionY");
				}
			}
		}
	}

	public IntValue getResolutionY() {
		return resolutionY;
	}

	private MenuBar menuBar;

	public MenuBar getMenuBar() {
		return menuBar;
	}

	/**
	 * The field is assigned before the old child is removed, as in MenuItem.setAction. The menu
	 * bar gets no legacy name.
	 */
	public void setMenuBar(MenuBar nw) {
		if (menuBar != nw) {
			MenuBar old = menuBar;
			int index = -1;
			if (old != null) {
				index = getChildren().indexOf(old);
				menuBar = nw;
				removeChildAt(index, "menuBar");
			} else {
				menuBar = nw;
			}
			// index stays -1 when there was no menu bar before, so the new one is appended after
			// all existing children.
			if (index > -1) {
				insertChild(index, menuBar, "menuBar");
			} else {
				addChild(menuBar, "menuBar");
			}
		}
	}

}
