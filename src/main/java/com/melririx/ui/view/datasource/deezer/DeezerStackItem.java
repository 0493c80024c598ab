package com.melririx.ui.view.datasource.deezer;

import app.model.ModelNode;

import com.melririx.ui.view.datasource.TabItemSpec;

import java.util.List;

public class DeezerStackItem extends TabItemSpec
{
	//--------------------------------------------------------------------------------------------
	// Attributes
	//--------------------------------------------------------------------------------------------

    private List items;
	
	//--------------------------------------------------------------------------------------------
	// Constructors
	//--------------------------------------------------------------------------------------------
	
	public DeezerStackItem (int icon, String title, ModelNode stage, int category, String type) 
	{
		super(icon, title, stage, category, type);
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
