/*
 * Converts a TidalAlbum to and from a dom4j element: the track list is a "tracks" child element,
 * and title, link, cover, artistName and artistId are attributes. fromXml first consumes the
 * "tracks" child and those five attributes, removing each one from sourceElement, then passes what
 * remains to ChartBinder.load as a TidalItem. toXml goes the other way: ChartBinder.save writes
 * the TidalItem part and returns the element, and the tracks child and the editable values are
 * then added to it. propagate chains the inherited propagation with merge.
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
import app.model.NodeLocator;
import app.model.value.StringValue;
import app.model.value.ValueNode;
import app.xml.XmlConstants;
import app.xml.mapping.XmlElementMapper;
import com.melririx.player.tidal.TidalAlbum;
import com.melririx.player.tidal.TidalItem;
import com.melririx.player.tidal.TidalTracks;
import com.melririx.player.xml.binding.source.media.chart.ChartBinder;

/** 
 * Xml reading and writing of a TidalAlbum: its tracks as a sub-element,
 * its title, link, cover, artistName and artistId as attributes.
 */
public class TidalTrackGroupCodec extends TidalAlbum {

	public TidalTrackGroupCodec( GenericElement parent) {
		super( parent);
	}

	/** Unmarshalling...
	 * @param newObject object from Xml (created if <code>null</code>)
	 * @param sourceElement source from which properties should be obtained	 
	 */
	public static void fromXml( TidalAlbum newObject, Element sourceElement, String path) {
		if( newObject == null) {
			newObject = ChartBinder.create( null);
		}
		// The content is copied into a new list so that consumed nodes can be removed from
		// sourceElement while iterating.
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
					// The per-name count is kept up to date, but elementPath carries no index
					// suffix, so every "tracks" element is loaded with the same path.
					nodeIndex = new Integer( nodeIndex.intValue() + 1);
					nodeIndexes.put( elementName, nodeIndex);
					String elementPath = path + "/@" + elementName;
					String xsiType = currentElement.attributeValue( XmlConstants.XSI_TYPE);
					if( xsiType != null) {
						// Strips any namespace prefix; a value without a colon is kept whole,
						// because indexOf returns -1.
						xsiType = xsiType.substring( xsiType.indexOf( ":") + 1);
					}
					if( elementName.equals( "tracks") && namespaceUri.equals( defaultUri)) {
						if( xsiType == null || xsiType.equals( "TidalTracks")) {
							TidalTracks childTidalTracksObj = ChartBinder.createTracks( newObject);
							ChartBinder.load( childTidalTracksObj, currentElement, elementPath);
							newObject.setTracks( childTidalTracksObj);
							XmlElementMapper.moveTextTo( currentComments, childTidalTracksObj);
							sourceElement.remove( currentNode);
						} else {
							System.out.println( "!!! Invalid xsi:type -" + xsiType + "- at " + path);
						}
					} else { 
						// Any other element discards the pending comments, so comments reach the
						// tracks only when no other element lies between them and the "tracks"
						// element.
						currentComments.clear();
					}
				}
			}
		}
		// The attributes are also iterated over a copy, because matched ones are removed from
		// sourceElement.
		Iterator attributeIterator = new LinkedList( sourceElement.attributes()).iterator();
		for( ; attributeIterator.hasNext(); ) {
			Attribute currentAttribute = (Attribute) attributeIterator.next();
			String name = qualifiedName( currentAttribute.getQName());
			String value = currentAttribute.getText();
			// Each recognised attribute becomes a new StringValue owned by the album and is
			// removed. Any other attribute, xsi:type included, stays on sourceElement for the load
			// below.
			if( name.equals( "title")) {
				newObject.setTitle( new StringValue( newObject, value));
				sourceElement.remove( currentAttribute);
			} else {					
				if( name.equals( "link")) {
					newObject.setLink( new StringValue( newObject, value));
					sourceElement.remove( currentAttribute);
				} else {					
					if( name.equals( "cover")) {
						newObject.setCover( new StringValue( newObject, value));
						sourceElement.remove( currentAttribute);
					} else {					
						if( name.equals( "artistName")) {
							newObject.setArtistName( new StringValue( newObject, value));
							sourceElement.remove( currentAttribute);
						} else {					
							if( name.equals( "artistId")) {
								newObject.setArtistId( new StringValue( newObject, value));
								sourceElement.remove( currentAttribute);
							} else {					
								currentAttribute.getQName().equals( XmlConstants.XSI_TYPE);
							}
						}
					}
				}
			}
		}
		// Called with the static type TidalItem on what is left of sourceElement once the tracks
		// child and the five attributes have been removed.
		ChartBinder.load( (TidalItem) newObject, sourceElement, path);
	};

	/** Marshalling...
	 * @param sourceObject object to be rendered
	 * @param parent parent element which will contain the rendered result
	 * @return the rendered element
	 */
	public static Element toXml( TidalAlbum sourceObject, Element parent, String path) {
		Element newElement;
		boolean fromUndo = parent != null;
		newElement = ChartBinder.save( (TidalItem) sourceObject, parent, path);
		// A type attribute carrying the local name of the album's default QName is added only when
		// a parent element was given.
		if( fromUndo) {
			sourceObject.addTypeAttribute( newElement, sourceObject.getDefaultQName().getName());
		}
		Iterator childIterator = new LinkedList( sourceObject.getChildren()).iterator();
		// position is never incremented, so the tracks child path is always path + "/[0]".
		int position = 0;
		Namespace effectiveNamespace = newElement.getNamespace();
		for( ; childIterator.hasNext();) {
			Object currentChild = childIterator.next();
			// Only the child that is the tracks object itself, compared by identity, is written as
			// a "tracks" element; addComments gets newElement and the tracks before that element
			// is appended.
			if( sourceObject.getTracks() == currentChild) {
				TidalTracks currentChildCasted = (TidalTracks) currentChild;
				sourceObject.addComments( newElement, currentChildCasted);
				Element currentChildElement = newElement.addElement( new QName( "tracks", effectiveNamespace));
				String childPath = path + "/[" + position + "]";
				// The content is saved only when the tracks report TidalTracks.TRACKS_QNAME. Any
				// xsi:type on the child is then removed, and fromXml reads a missing xsi:type as
				// TidalTracks.
				if( ((XmlElementMapper) currentChild).getDefaultQName() == TidalTracks.TRACKS_QNAME) {
					ChartBinder.save( currentChildCasted, currentChildElement, childPath);
					Attribute xsiTypeAttribute = currentChildElement.attribute( XmlConstants.XSI_TYPE);
					if( xsiTypeAttribute != null) {
						currentChildElement.remove( xsiTypeAttribute);
					}
				}
			}
		}
		// Each editable value is written as an attribute once the next child has been read
		Iterator infoChildIterator = new LinkedList( sourceObject.getChildren()).iterator();
		String attributeName = null;
		String attributeValue = null;
		for( ; infoChildIterator.hasNext();) {
			// The pair set by the previous child is written here, when the next child comes up,
			// and only if both name and value are non-null. Example: an editable title "A"
			// followed by a non-editable link writes title="A" on the link's pass, and the link
			// itself is not written.
			if( attributeName != null && attributeValue != null) {
				QName qName = new QName( attributeName, newElement.getNamespace());
				String existingValue = newElement.attributeValue( qName);
				if( existingValue != null) {
					// If the attribute already exists, the values are joined: an existing "A" and
					// a new "B" give "A,B".
					attributeValue = existingValue + "," + attributeValue;
				}
				newElement.addAttribute( qName, attributeValue);
			}
			Object currentChild = infoChildIterator.next();
			if( sourceObject.getTitle() == currentChild) {
				ModelNode currentChildCasted = (ModelNode) currentChild;
				if( ((ValueNode) currentChild).isEditable()) {
					attributeName = "title";
					attributeValue = ((ValueNode) currentChild).toText();
					continue;
				}
			} else if( sourceObject.getLink() == currentChild) {
				ModelNode currentChildCasted = (ModelNode) currentChild;
				if( ((ValueNode) currentChild).isEditable()) {
					attributeName = "link";
					attributeValue = ((ValueNode) currentChild).toText();
					continue;
				}
			} else if( sourceObject.getCover() == currentChild) {
				ModelNode currentChildCasted = (ModelNode) currentChild;
				if( ((ValueNode) currentChild).isEditable()) {
					attributeName = "cover";
					attributeValue = ((ValueNode) currentChild).toText();
					continue;
				}
			} else if( sourceObject.getArtistName() == currentChild) {
				ModelNode currentChildCasted = (ModelNode) currentChild;
				if( ((ValueNode) currentChild).isEditable()) {
					attributeName = "artistName";
					attributeValue = ((ValueNode) currentChild).toText();
					continue;
				}
			} else if( sourceObject.getArtistId() == currentChild) {
				ModelNode currentChildCasted = (ModelNode) currentChild;
				if( ((ValueNode) currentChild).isEditable()) {
					attributeName = "artistId";
					attributeValue = ((ValueNode) currentChild).toText();
					continue;
				}
			}
			// Reached for any child that is not an editable info value; clearing the name keeps a
			// pair that was just written from being written again on the next pass.
			attributeName = null;
		}
		// The pair from the last child has no later pass, so it is written after the loop; here
		// only the name is checked.
		if( attributeName != null) {
			String existingValue = newElement.attributeValue( attributeName);
			if( existingValue != null) {
				attributeValue = existingValue + "," + attributeValue;
			}
			newElement.addAttribute( attributeName, attributeValue);
		}
		return newElement;
	}

	/**
	 * Passes the locators and this album to IdentifiedElement.propagate.
	 */
	public static final void merge ( NodeLocator oldLocator, NodeLocator newLocator, TidalAlbum thisObject) {
		IdentifiedElement.propagate( oldLocator, newLocator, thisObject);
	}

	/**
	 * Runs the inherited propagation first, then merge for this album.
	 */
	@Override
	public void propagate( NodeLocator oldLocator, NodeLocator newLocator) {
		super.propagate( oldLocator, newLocator);
		merge( oldLocator, newLocator, this);
	}

}
