/*
 * A tab stack entry for the Deezer source that adds an item list to the id, title, node, scroll
 * position and search text passed on to TabItemSpec.
 */
package com.melririx.ui.view.datasource.deezer;

import app.model.ModelNode;

import com.melririx.ui.view.datasource.TabItemSpec;

import java.util.List;

/**
 * The items list is a raw List, so each caller casts its elements itself; nothing here copies or
 * checks them.
 */
public class DeezerStackItem extends TabItemSpec
{
	//--------------------------------------------------------------------------------------------
	// Attributes
	//--------------------------------------------------------------------------------------------

    private List items;
	
	//--------------------------------------------------------------------------------------------
	// Constructors
	//--------------------------------------------------------------------------------------------
	
	public DeezerStackItem (int id, String title, ModelNode node, int scrollPosition, String searchText) 
	{
		super(id, title, node, scrollPosition, searchText);
	}

	//--------------------------------------------------------------------------------------------
	// Methods
	//--------------------------------------------------------------------------------------------
	public List getItems()
	{
		// Null until setItems is called.
		return items;
	}
	public void setItems(List items)
	{
		// Stores the given reference as is; null is accepted.
		this.items = items;
	}
	
}
