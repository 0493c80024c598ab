/*
 * Reads and writes the album list of a TidalAlbums as dom4j XML, with one "album" child element
 * per album. fromXml walks the element's content, turns each "album" element in the default
 * namespace into a TidalAlbum through ChartBinder, adds it to the list and removes the consumed
 * element. ensureElement does the reverse: it emits an "album" element for each child of the model
 * that is also in its album list, in child order. Both methods are static and extend a path string
 * for each child before passing it on to ChartBinder.
 */
package com.melririx.player.tidal.user.xml;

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

import app.model.GenericElement;
import app.model.ModelNode;
import app.xml.XmlConstants;
import app.xml.mapping.XmlElementMapper;
import com.melririx.player.config.OperationAwareModel;
import com.melririx.player.tidal.TidalAlbum;
import com.melririx.player.tidal.TidalAlbums;
import com.melririx.player.xml.binding.source.media.chart.ChartBinder;

/** 
 * Xml reading and writing of TidalAlbums: each album is an "album" sub-element.
 */
public class TidalAlbumGroupCodec extends TidalAlbums {

	public TidalAlbumGroupCodec( GenericElement parent) {
		super( parent);
	} 

	/** Unmarshalling of the albums
	 * @param newObject object from Xml (created if <code>null</code>)
	 * @param sourceElement source from which the albums are read
	 */
	public static void fromXml( TidalAlbums newObject, Element sourceElement, String path) {
		if( newObject == null) {
			newObject = ChartBinder.createAlbums( null);
		}
		// The content is copied into a separate list so that consumed nodes can be removed from
		// sourceElement while the loop runs.
		Iterator elementIterator = new LinkedList( sourceElement.content()).iterator();
		Collection currentComments = new LinkedList();
		Map nodeIndexes = new HashMap();
		String defaultUri = newObject.getDefaultNamespace().getURI();
		for( ; elementIterator.hasNext(); ) {
			Node currentNode = (Node) elementIterator.next();
			if( currentNode instanceof Comment) {
				currentComments.add( (Comment) currentNode);
			} else {
				if( currentNode instanceof Element) {
					Element currentElement = (Element) currentNode;
					String elementName = currentElement.getName();
					String namespaceUri = currentElement.getNamespaceURI();
					Integer nodeIndex = (Integer) nodeIndexes.get( elementName);
					if( nodeIndex == null) {
						nodeIndex = new Integer( 0);
					}
					// The map holds how many elements of each name were seen so far, while
					// nodeIndex keeps the count before this one, so the first album gets the path
					// suffix ".0" and the second ".1".
					nodeIndexes.put( elementName, new Integer( nodeIndex.intValue() + 1));
					String elementPath = path + "/@" + elementName;
					String xsiType = currentElement.attributeValue( XmlConstants.XSI_TYPE);
					if( xsiType != null) {
						// Strips any namespace prefix, so "x:TidalAlbum" becomes "TidalAlbum";
						// without a colon, indexOf gives -1 and the whole value is kept.
						xsiType = xsiType.substring( xsiType.indexOf( ":") + 1);
					}
					// Only "album" in the album list's default namespace is read; an "album" with
					// another xsi:type, or any other element, is logged and left in sourceElement.
					if( elementName.equals( "album") && namespaceUri.equals( defaultUri)) {
						if( xsiType == null || xsiType.equals( "TidalAlbum")) {
							TidalAlbum childTidalAlbumObj = ChartBinder.create( newObject);
							ChartBinder.load( childTidalAlbumObj, currentElement, elementPath + "." + nodeIndex.intValue());
							newObject.addAlbum( childTidalAlbumObj);
							// Comments read since the previous album are handed to this album
							// through moveTextTo.
							XmlElementMapper.moveTextTo( currentComments, childTidalAlbumObj);
							sourceElement.remove( currentNode);
						} else {
							System.out.println( "!!! Invalid xsi:type -" + xsiType + "- at " + path);
						}
					} else { 
						System.out.println( newObject.getClass() + " !!! Unknown subelement -" + elementName + "- at " + path);
					}
				}
			}
		}
		// Applied to sourceElement after the consumed album children were removed from it.
		OperationAwareModel.applyName( (ModelNode) newObject, sourceElement, path);
	};

	/** Marshalling of the albums
	 * @param sourceObject object to be rendered
	 * @param parent parent element which will contain the rendered result
	 * @return the rendered element
	 */
	public static Element ensureElement( TidalAlbums sourceObject, Element parent, String path) {
		Element newElement = OperationAwareModel.ensureElement( sourceObject, parent, path);
		// position is counted over all children and is not reset per child
		int position = 0;
		Namespace effectiveNamespace = newElement.getNamespace();
		Iterator childIterator = new LinkedList( sourceObject.getChildren()).iterator();
		for( ; childIterator.hasNext(); ++position) {
			Object currentChild = childIterator.next();
			// Each child is matched by identity against the album list. A child that is not an
			// album produces no element but still advances position, so an album that is the
			// second child gets the path "/[1]".
			Iterator albumIterator = sourceObject.getAlbums().iterator();
			for( ; albumIterator.hasNext();) {
				Object currentAlbum = albumIterator.next();
				if( currentAlbum != currentChild) {
					continue;
				}
				ModelNode currentChildCasted = (ModelNode) currentAlbum;
				sourceObject.addComments( newElement, currentChildCasted);
				Element currentChildElement = newElement.addElement( new QName( "album", effectiveNamespace));
				String childPath = path + "/[" + position + "]";
				// Only albums whose default QName is TidalAlbum.QNAME are saved into the new
				// element; for any other album the "album" element stays empty.
				if( ((XmlElementMapper) currentChildCasted).getDefaultQName() == TidalAlbum.QNAME) {
					ChartBinder.save( (TidalAlbum) currentAlbum, currentChildElement, childPath);
					// Any xsi:type on the child is removed; fromXml reads a missing xsi:type as
					// TidalAlbum.
					Attribute xsiTypeAttribute = currentChildElement.attribute( XmlConstants.XSI_TYPE);
					if( xsiTypeAttribute != null) {
						currentChildElement.remove( xsiTypeAttribute);
					}
				}
				break;
			}
		}
		return newElement;
	}

}
