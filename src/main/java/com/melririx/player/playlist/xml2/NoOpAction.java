package com.melririx.player.playlist.xml2;

import app.model.GenericElement;

/**
 * Diese Klasse ist eine Noop Action
 * 
 */
public class NoOpAction extends BaseAction
{
	/**
	 * Konstruktor
	 * 
	 * @param modelElement
	 *            GenericElement
	 */
	public NoOpAction( GenericElement modelElement )
	{
		// Only forwards the element; this action does nothing of its own.
		super( modelElement );
	}

	/**
	 * {@inheritDoc}
	 */
	@Override
	public void prepare()
	{
		// this is really no-op
	}
}
