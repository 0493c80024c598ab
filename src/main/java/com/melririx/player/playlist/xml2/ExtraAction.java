package com.melririx.player.playlist.xml2;

import app.model.GenericElement;

/**
 * Extra Action mit einer split Property
 * 
 */
public class ExtraAction extends SplitBase
{
	/**
	 * Konstruktor
	 * 
	 * @param modelElement
	 *            GenericElement
	 */
	public ExtraAction( GenericElement modelElement )
	{
		// Only forwards the element; the split attribute is handled by SplitBase.
		super( modelElement );
	}

	/**
	 * {@inheritDoc}
	 */
	@Override
	public void prepare()
	{
		// das ExtraAction hat selbst keine extra Semantik
	}
}
