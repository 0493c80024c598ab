/*
 * Maps a custom radio station to and from XML by reusing the plain radio station mapping in
 * ModelElementLoader and TrackXml. On write it adds only a type attribute. After propagation it
 * resolves pending references through TrackXml.
 */
package com.melririx.player.playlist.xml;

import com.melririx.player.bralavio.model.CustomRadioStation;
import com.melririx.player.bralavio.model.RadioStation;
import com.melririx.player.xml.model.ModelElementLoader;

import app.model.GenericElement;
import app.model.NodeLocator;

import org.dom4j.Element;

public class BaseXml extends CustomRadioStation
{

    public BaseXml( GenericElement xmlElement )
    {
        super(xmlElement);
    }


	public static Element toElement( CustomRadioStation modelItem, Element xmlParent, String index )
	{
		// A type attribute, set to the local part of the default QName, is added only when the
		// element has a parent.
		boolean b_generateComment = xmlParent != null; 
		Element xe_return = ModelElementLoader.write( (RadioStation)modelItem, xmlParent, index );
		if( b_generateComment ) 
		{
			((CustomRadioStation)modelItem).addTypeAttribute( xe_return, ((CustomRadioStation)modelItem).getDefaultQName().getName() );
		}
		return xe_return;
	}


	@Override
	public void propagate( NodeLocator i_child, NodeLocator i_parent )
	{
		super.propagate( i_child, i_parent );
		// References are linked only after the superclass has propagated; TrackXml.linkReferences
		// does the lookup.
		linkReferences( i_child, i_parent, this);
	} // propagate()
	/** After load, the references are pending and must be set. */
	public final static void linkReferences( NodeLocator i_child, NodeLocator i_parent, CustomRadioStation modelItem )
	{
		TrackXml.linkReferences( i_child, i_parent, (RadioStation)modelItem );
	}


	public static void fromElement( CustomRadioStation modelItem, Element xmlElement, String nodePath )
	{
		// A null modelItem is replaced by a new custom radio station before reading.
		ModelElementLoader.read( modelItem == null
				? (RadioStation)ModelElementLoader.createCustomRadioStation(null)
				: (RadioStation)modelItem, xmlElement, nodePath );
	}


} // class BaseXml
