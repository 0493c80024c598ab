package com.melririx.player.playlist.xml2;

import app.model.GenericElement;
import app.model.ModelEvent;

/**
 * Diese Klasse wird für ProgressFilterActions benötigt
 * 
 */
public class ProgressFilterAction extends PublishNameBase
{
	/**
	 * Konstruktor
	 * 
	 * @param modelElement
	 *            GenericElement
	 */
	public ProgressFilterAction( GenericElement modelElement )
	{
		super( modelElement );
	}

	/**
	 * {@inheritDoc}
	 */
	@Override
	public void prepare()
	{
		// das ProgressFilterAction hat selbst keine Semantik
	}

	/**
	 * {@inheritDoc}
	 */
	@Override
	public void fire( ModelEvent propertyChangeEvent )
	{
		// Events named currentProgress are dropped. All other events, including one with a null
		// name, go to the superclass.
		String propertyName = propertyChangeEvent.getName();

		// die Progress Events ueberspringen wir
		if ( !"currentProgress".equals( propertyName ) )
			super.fire( propertyChangeEvent );
	}
}
