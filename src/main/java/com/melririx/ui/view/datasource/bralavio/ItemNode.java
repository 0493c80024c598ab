package com.melririx.ui.view.datasource.bralavio;

import com.android.bralavio.model.DirectoryItem;

import java.util.ArrayList;
import java.util.List;

/**
 * A directory row of the radio list that opens in place. While expanded, its children are listed
 * right below it.
 */
class ItemNode {

	private final DirectoryItem item;
	private final List<Object> children = new ArrayList<Object>();
	private boolean expanded;

	ItemNode(DirectoryItem item) {
		this.item = item;
	}

	DirectoryItem getItem() {
		return item;
	}

	/**
	 * Returns the live list, not a copy.
	 */
	List<Object> getChildren() {
		return children;
	}

	boolean isExpanded() {
		return expanded;
	}

	void setExpanded(boolean expanded) {
		this.expanded = expanded;
	}
}
