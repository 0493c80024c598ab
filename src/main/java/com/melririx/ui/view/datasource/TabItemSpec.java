/*
 * An immutable record of one tab's view state: its id, title, model node, scroll position and
 * search text, set only through the constructor and read back through getters, with no setters.
 */
package com.melririx.ui.view.datasource;

import app.model.ModelNode;

public class TabItemSpec {

	private int id;
	private String title;
	private ModelNode node;
	private int scrollPosition;
	private String searchText;

	public TabItemSpec(int id, String title, ModelNode node, int scrollPosition, String searchText) {
		this.id = id;
		this.title = title;
		this.node = node;
		this.scrollPosition = scrollPosition;
		this.searchText = searchText;
	}

	public int getId() {
		return id;
	}

	public String getTitle() {
		return title;
	}

	public ModelNode getNode() {
		return node;
	}

	public int getScrollPosition() {
		return scrollPosition;
	}
	
	public String getSearchText() {
		return searchText;
	}
	
}
