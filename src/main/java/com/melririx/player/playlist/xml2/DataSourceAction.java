package com.melririx.player.playlist.xml2;

import app.model.GenericElement;

/**
 * Action mit einer dataSource Property
 * 
 */
public class DataSourceAction extends DataSourceBase
{
	/**
	 * Konstruktor
	 * 
	 * @param modelElement
	 *            GenericElement
	 */
	public DataSourceAction( GenericElement modelElement )
	{
		// Only forwards the element; the dataSource attribute is handled by DataSourceBase.
		super( modelElement );
	}

	/**
	 * {@inheritDoc}
	 */
	@Override
	public void prepare()
	{
		// diese Action hat keine eigene Semantik
	}
}
