/*
 * Binds a playlist container to XML, writing and reading its playlists as playlist child elements
 * in the container's namespace. writeElement matches each child against the playlist list to find
 * its index. readElement builds Playlist objects from matching subelements and attaches the
 * comments that precede them. propagate adds the operation-aware propagation after the inherited
 * one.
 */
package com.melririx.player.playlist.xml2;

import app.model.GenericElement;
import app.model.NodeLocator;
import app.model.ModelNode;
import app.xml.XmlConstants;
import app.xml.mapping.XmlElementMapper;
import com.melririx.player.config.OperationAwareModel;
import com.melririx.player.model.Playlist;
import com.melririx.player.data.binding.playlist.PlaylistBinder;

import java.util.Collection;
import java.util.HashMap;
import java.util.Iterator;
import java.util.LinkedList;
import java.util.Map;

import org.dom4j.Attribute;
import org.dom4j.Comment;
import org.dom4j.Element;
import org.dom4j.Namespace;
import org.dom4j.Node;
import org.dom4j.QName;

/**
 * Diese Klasse ist ein PlaylistContainer
 * 
 */
public class PlaylistContainer extends
        com.melririx.player.model.PlaylistContainer
{
	/**
	 * Konstruktor
	 * 
	 * @param modelElement
	 *            GenericElement
	 */
	public PlaylistContainer( GenericElement modelElement )
	{
		super( modelElement );
	}

	// A codec without this override would not reach its children: the model chain ends in
	// GenericElement.propagate, which does nothing.
	@Override
	public void propagate( NodeLocator from, NodeLocator to )
	{
		super.propagate( from, to );
		OperationAwareModel.propagate( from, to, this );
	}

	/**
	 * Liefert das Element
	 * 
	 * @param modelElement
	 *            PlaylistContainer
	 * @param element
	 *            Element
	 * @param path
	 *            String
	 * @return das Element
	 */
	public static Element writeElement(
	        com.melririx.player.model.PlaylistContainer modelElement,
	        Element element, String path )
	{
		element = OperationAwareModel.ensureElement( modelElement, element, path );
		// index is reset for each child and counts the playlists passed before the match. With
		// children P1 and P2 as the only playlists, the paths end in "[0]" and "[1]".
		int index = 0;
		{
			Iterator mixedList_ = new LinkedList( modelElement
			        .getChildren() ).iterator();
			Namespace namespace = element.getNamespace();
			while ( mixedList_.hasNext() )
			{
				Object child = mixedList_.next();
				index = 0;
				// Each child costs a scan of the playlist list; children that are not playlists
				// never match and produce no output.
				Iterator playlistIt_ = modelElement
				        .getPlaylists().iterator();
				while ( playlistIt_.hasNext() )
				{
					Object playlist = playlistIt_
					        .next();
					if ( playlist != child )
						index++;
					else
					{
						ModelNode element_ = (ModelNode) playlist;
						// Comments attached to the playlist node are written before its new
						// playlist element.
						modelElement.addComments( element, element_ );
						Element element2 = element
						        .addElement( new QName( "playlist",
						                namespace ) );
						String path2 = path + "/" + "[" + index + "]";
						// Compared by identity with Playlist.playlistXmlName: only then is the
						// playlist written and its xsi:type removed; otherwise the added playlist
						// element stays empty.
						if ( ( (XmlElementMapper) element_ )
						        .getDefaultQName() == Playlist.playlistXmlName )
						{
							PlaylistBinder.write(
							        (Playlist) playlist,
							        element2, path2 );
							Attribute node1 = element2
							        .attribute( XmlConstants.XSI_TYPE );
							if ( node1 != null )
								element2.remove( node1 );
						}
						break;
					}
				}
			}
		}
		return element;
	}

	/**
	 * Liest die Attribute des Elements
	 * 
	 * @param modelElement
	 *            PlaylistContainer
	 * @param element
	 *            Element
	 * @param path
	 *            String
	 */
	public static void readElement(
	        com.melririx.player.model.PlaylistContainer modelElement,
	        Element element, String path )
	{
		if ( modelElement == null )
			modelElement = PlaylistBinder.createPlaylistContainer( null );
		// Copies the content because consumed playlist elements are removed from the element
		// inside the loop.
		LinkedList<Node> mixedList_ = new LinkedList( element.content() );
		Iterator mixedListIt_ = mixedList_.iterator();
		Collection<Comment> comments = new LinkedList();
		Map<String, Integer> elementMap = new HashMap();
		String namespaceURI = modelElement.getDefaultNamespace().getURI();
		while ( mixedListIt_.hasNext() )
		{
			Node node = (Node) mixedListIt_.next();
			if ( node instanceof Comment )
			{
				// Comments are gathered and handed to the next playlist that is read, through
				// moveTextTo.
				comments.add( (Comment) node );
				continue;
			}
			if ( !( node instanceof Element ) )
				continue;
			Element node2 = (Element) node;
			String localName = node2.getName();
			String ns = node2.getNamespaceURI();
			Object otmp_ = elementMap.get( localName );
			// count is the number of earlier siblings with the same local name, so the third
			// playlist element is read with the path ".../@playlist.2".
			int count = otmp_ != null ? (Integer) otmp_ : 0;
			elementMap.put( localName, count + 1 );
			String path2 = path + "/" + "@" + localName;
			String xsiType = node2.attributeValue( XmlConstants.XSI_TYPE );
			// Strips a namespace prefix: "p:Playlist" becomes "Playlist". Without a colon, indexOf
			// gives -1 and the whole value is kept.
			if ( xsiType != null )
				xsiType = xsiType.substring( xsiType.indexOf( ":" ) + 1 );
			if ( localName.equals( "playlist" )
			        && ns.equals( namespaceURI ) )
			{
				// A missing xsi:type or "Playlist" is accepted; any other type is only reported,
				// and the element stays.
				if ( xsiType == null || xsiType.equals( "Playlist" ) )
				{
					Playlist loader = PlaylistBinder
					        .createPlaylist( modelElement );
					PlaylistBinder.read( loader, node2, path2
					        + "." + count );
					modelElement.addPlaylist( loader );
					XmlElementMapper.moveTextTo( comments, loader );
					// Removing the read playlist keeps it out of applyName, which runs on whatever
					// remains.
					element.remove( node );
					continue;
				}
				System.out.println( "!!! Invalid xsi:type -" + xsiType
				        + "- at " + path );
				continue;
			}
			// Elements with another name, or a playlist in a foreign namespace, are reported on
			// standard output but not removed.
			System.out.println( modelElement.getClass()
			        + " !!! Unknown subelement -" + localName
			        + "- at " + path );
		}
		OperationAwareModel.applyName( (ModelNode) modelElement, element, path );
	}
}
