package com.melririx.player.playlist.xml2;

import app.model.GenericElement;
import app.model.NodeLocator;
import com.melririx.player.model.AbstractPlaylistEntry;
import com.melririx.player.model.AggregatePlaylistEntry;
import com.melririx.player.data.binding.playlist.PlaylistBinder;
import org.dom4j.Element;

/**
 * Diese Klasse ist eine Basis fuer Actions.
 * 
 */
public abstract class BaseAction extends AggregatePlaylistEntry
{
	/**
	 * Konstruktor
	 * 
	 * @param modelElement
	 *            GenericElement
	 */
	public BaseAction( GenericElement modelElement )
	{
		super( modelElement );
	}

	/**
	 * Liefert das Element
	 * 
	 * @param modelElement
	 *            AggregatePlaylistEntry
	 * @param element
	 *            Element
	 * @param path
	 *            String
	 * @return das Element
	 */
	public static Element ensureElement( AggregatePlaylistEntry modelElement, Element element, String path )
	{
		// Records whether the caller passed an element. The type attribute is added only in that
		// case.
		boolean b = element != null;
		element = PlaylistBinder.write( (AbstractPlaylistEntry) modelElement, element, path );
		if ( b )
		{
			modelElement.addTypeAttribute( element, modelElement.getDefaultQName().getName() );
		}
		return element;
	}

	/**
	 * {@inheritDoc}
	 */
	@Override
	public void propagate( NodeLocator searchPath, NodeLocator mounting )
	{
		// The superclass links are resolved before this entry's own references.
		super.propagate( searchPath, mounting );
		linkReferences( searchPath, mounting, this );
	}

	/**
	 * verbindet die Referenzen
	 * 
	 * @param searchPath
	 *            NodeLocator
	 * @param mounting
	 *            NodeLocator
	 * @param abstractPlaylistEntry
	 *            AggregatePlaylistEntry
	 */
	public static final void linkReferences( NodeLocator searchPath, NodeLocator mounting,
			AggregatePlaylistEntry abstractPlaylistEntry )
	{
		// Delegates entirely to IdentifiedBase.linkReferences.
		IdentifiedBase.propagate( searchPath, mounting, abstractPlaylistEntry );
	}

	/**
	 * Liest die Attribute des Elements
	 * 
	 * @param modelElement
	 *            AggregatePlaylistEntry
	 * @param element
	 *            Element
	 * @param path
	 *            String
	 */
	public static void readElement( AggregatePlaylistEntry modelElement, Element element, String path )
	{
		// With no target given, a fresh entry is created so the element is still read.
		if ( modelElement == null )
			modelElement = PlaylistBinder.createAggregatePlaylistEntry( null );
		PlaylistBinder.read( (AbstractPlaylistEntry) modelElement, element, path );
	}
}
