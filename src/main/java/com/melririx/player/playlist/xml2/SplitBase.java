/*
 * Maps the split mode of an AudioBusEntry to a split attribute and back. writeElement writes the
 * mode's toString text after PlaylistBinder.write has built the element. readElement converts the
 * attribute with ChannelMode.forLabel and passes the rest to PlaylistBinder.read. propagate links
 * identifier references after the inherited propagation.
 */
package com.melririx.player.playlist.xml2;

import app.model.GenericElement;
import app.model.ModelNode;
import app.model.NodeLocator;
import app.xml.XmlConstants;
import com.melririx.player.model.AbstractPlaylistEntry;
import com.melririx.player.model.AudioBusEntry;
import com.melririx.player.model.ChannelMode;
import com.melririx.player.data.binding.playlist.PlaylistBinder;

import java.util.Iterator;
import java.util.LinkedList;

import org.dom4j.Attribute;
import org.dom4j.Element;
import org.dom4j.QName;

/**
 * Basisklasse mit einer split Property
 * 
 */
public abstract class SplitBase extends AudioBusEntry
{
	/**
	 * Konstruktor
	 * 
	 * @param modelElement
	 *            GenericElement
	 */
	public SplitBase( GenericElement modelElement )
	{
		super( modelElement );
	}

	/**
	 * Liefert das Element
	 * 
	 * @param modelElement
	 *            AudioBusEntry
	 * @param element
	 *            Element
	 * @param path
	 *            String
	 * @return das Element
	 */
	public static Element writeElement( AudioBusEntry modelElement, Element element, String path )
	{
		// Only a caller-supplied element receives the type attribute from the default QName's
		// local name.
		boolean b = element != null;
		element = PlaylistBinder.write( (AbstractPlaylistEntry) modelElement, element, path );
		if ( b )
		{
			modelElement.addTypeAttribute( element, modelElement.getDefaultQName().getName() );
		}
		String lastTag_ = null;
		String lastValue_ = null;
		// Children are scanned from a copy. The split mode, compared by identity, stages its text,
		// which is written on the next pass or after the loop.
		Iterator mixedList_ = new LinkedList( modelElement.getChildren() ).iterator();
		while ( mixedList_.hasNext() )
		{
			if ( lastTag_ != null && lastValue_ != null )
			{
				QName lastTagQName = new QName( lastTag_, element.getNamespace() );
				// A value already on the element is kept and the new one appended after a comma.
				String other = element.attributeValue( lastTagQName );
				if ( other != null )
					lastValue_ = other + "," + lastValue_;
				element.addAttribute( lastTagQName, lastValue_ );
			}
			{
				Object other = mixedList_.next();
				if ( modelElement.getSplitMode() == other )
				{
					ModelNode element_ = (ModelNode) other;
					// Unlike the value-node properties, there is no editable check; the split mode
					// is written whenever it is among the children.
					lastTag_ = "split";
					lastValue_ = other.toString();
					continue;
				}
				lastTag_ = null;
				continue;
			}
		}
		if ( lastTag_ != null )
		{
			String other = element.attributeValue( lastTag_ );
			element.addAttribute( lastTag_, other != null ? other + "," + lastValue_ : lastValue_ );
		}
		return element;
	}

	/**
	 * {@inheritDoc}
	 */
	@Override
	public void propagate( NodeLocator searchPath, NodeLocator mounting )
	{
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
	 *            AudioBusEntry
	 */
	public static final void linkReferences( NodeLocator searchPath, NodeLocator mounting,
			AudioBusEntry abstractPlaylistEntry )
	{
		IdentifiedBase.propagate( searchPath, mounting, abstractPlaylistEntry );
	}

	/**
	 * Liest die Attribute des Elements
	 * 
	 * @param modelElement
	 *            AudioBusEntry
	 * @param element
	 *            Element
	 * @param path
	 *            String
	 */
	public static void readElement( AudioBusEntry modelElement, Element element, String path )
	{
		if ( modelElement == null )
			modelElement = PlaylistBinder.createAudioBusEntry( null );
		// Iterates a copy because the split attribute is removed from the element inside the loop.
		LinkedList<Attribute> attributes = new LinkedList( element.attributes() );
		Iterator attrIt_ = attributes.iterator();
		while ( attrIt_.hasNext() )
		{
			Attribute node = (Attribute) attrIt_.next();
			String node_ = qualifiedName( node.getQName() );
			String value = node.getText();
			if ( node_.equals( "split" ) )
			{
				// forLabel turns the attribute text into a ChannelMode; removing the attribute
				// keeps PlaylistBinder.read from seeing it.
				modelElement.setSplitMode( ChannelMode.forLabel( value ) );
				element.remove( node );
				continue;
			}
			if ( ( (QName) node.getQName() ).equals( XmlConstants.XSI_TYPE ) )
				continue;
		}
		// Attributes still on the element, including xsi:type, go to PlaylistBinder.read.
		PlaylistBinder.read( (AbstractPlaylistEntry) modelElement, element, path );
	}
}
