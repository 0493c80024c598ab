package com.melririx.ui.view.datasource.bralavio;

import app.model.ModelNode;

import com.android.bralavio.model.DirectoryItem;
import com.melririx.ui.view.datasource.TabItemSpec;

import java.util.List;

/**
 * A level of the radio navigation stack: the directory it opens and the rows of the level it
 * was opened from.
 */
class BralaVioSourceEntry extends TabItemSpec {

	private DirectoryItem item;
	private List children;

	BralaVioSourceEntry(int id, String title, ModelNode node, int scrollPosition, String searchText) {
		super(id, title, node, scrollPosition, searchText);
	}

	DirectoryItem getItem() {
		return item;
	}

	void setItem(DirectoryItem item) {
		this.item = item;
	}

	List getChildren() {
		return children;
	}

	void setChildren(List children) {
		this.children = children;
	}
}
