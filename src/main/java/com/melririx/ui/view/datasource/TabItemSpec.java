package com.melririx.ui.view.datasource;

import app.model.ModelNode;

/**
 * Value holder. All fields are set once in the constructor and only read afterwards.
 */
public class TabItemSpec {

	private int id;
	private String title;
	private ModelNode node;
	private int resId;
	private String description;

	public TabItemSpec(int id, String title, ModelNode node, int resId, String description) {
		this.id = id;
		this.title = title;
		this.node = node;
		this.resId = resId;
		this.description = description;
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
		return resId;
	}
	
	public String getSearchText() {
		return description;
	}
	
}
