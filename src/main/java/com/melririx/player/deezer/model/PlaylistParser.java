/*
 * Maps a DeezerAlbum to and from a dom4j element. Its track list travels as a "tracks"
 * sub-element, and title, link, cover, artistName and artistId travel as attributes. writePlaylist
 * saves the Item part through ModelBinders, adds a type attribute when given a target element,
 * then writes tracks, then attributes. readPlaylist reverses this, removing each sub-element and
 * attribute it consumes before the Item loader sees the rest. propagate chains the superclass step
 * with IdentifierXmlSerializer.
 */
package com.melririx.player.deezer.model;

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
import com.melririx.player.deezer.DeezerAlbum;
import com.melririx.player.deezer.DeezerTracks;
import com.melririx.player.deezer.Item;
import com.melririx.player.xml.binding.model.ModelBinders;

public class PlaylistParser extends DeezerAlbum {

	public PlaylistParser(GenericElement parent) {
		super(parent);
	}
	
	// --- XML export code  -----------------------------------------

	public static Element writePlaylist(DeezerAlbum item, Element element, String xPath) {
		boolean needType = (element != null);
		int ord;
		String subXPath;

		// Casting to Item selects the Item save overload, so inherited content is written first.
		Element result = ModelBinders.save((Item)item, element, xPath);

		if (needType) {
			item.addTypeAttribute(result, item.getDefaultQName().getName());
		}

		Iterator<?> it = new LinkedList<Object>(item.getChildren()).iterator();
		Namespace ns = result.getNamespace();
		while (it.hasNext()) {
			Object child = it.next();
			// Because ord is reset for each child, the tracks element is saved at xPath + "/[0]".
			ord = 0;

			DeezerTracks deezerTracks = item.getTracks();
			if (deezerTracks == child) {
				ModelNode _node = (ModelNode) deezerTracks;
				item.addComments(result, _node);
				Element subElement = result.addElement(new QName("tracks", ns));
				subXPath = xPath + "/" + "[" + ord + "]";
				XmlElementMapper _xmlChild = (XmlElementMapper) _node;
				// Tracks are saved only when the node's default QName is the same instance as
				// DeezerTracks.tracksQName. Otherwise an empty "tracks" element remains. The
				// xsi:type added by save is then stripped.
				if (_xmlChild.getDefaultQName() == DeezerTracks.tracksQName) {
					ModelBinders.save(deezerTracks, subElement, subXPath);
					Attribute attr = subElement.attribute(XmlConstants.XSI_TYPE);
					if (attr != null)
						subElement.remove(attr);
				}
				
			} 
		}
		
		// Attributes are produced one pass late. A matching editable value sets a pending name and
		// value, the next pass writes it, and the final one is written after the loop.
		String _attributeName = null;
		String _value = null;
		it = new LinkedList<Object>(item.getChildren()).iterator();
		while (it.hasNext()) {
			// write the attribute collected in the previous pass
			if (_attributeName != null && _value != null) {
				QName _qname = new QName(_attributeName, result.getNamespace());
				String _existing = result.attributeValue(_qname);
				// A repeated attribute name accumulates values with commas. Existing "x" and new
				// "y" yield "x,y".
				if (_existing != null) {
					_value = _existing + "," + _value;
				}
				result.addAttribute(_qname, _value);
			}
			boolean _done = false;
			Object child = it.next();
			
			if (item.getTitleItem() == child) {
				ModelNode _node = (ModelNode) child;
				ValueNode _titleItem = (ValueNode) child;
				// A non-editable value leaves _done false, so it contributes no attribute.
				if ( _titleItem.isEditable() ) {
					_attributeName = "title";
					_value = _titleItem.toText();
					_done = true;
				} 
			} else if (item.getLinkItem() == child) {
				ModelNode _node = (ModelNode) child;
				ValueNode _linkItem = (ValueNode) child;
				if ( _linkItem.isEditable() ) {
					_attributeName = "link";
					_value = _linkItem.toText();
					_done = true;
				} 
			} else if (item.getCoverItem() == child) {
				ModelNode _node = (ModelNode) child;
				ValueNode _coverItem = (ValueNode) child;
				if ( _coverItem.isEditable() ) {
					_attributeName = "cover";
					_value = _coverItem.toText();
					_done = true;
				} 
			} else if (item.getArtistNameItem() == child) {
				ModelNode _node = (ModelNode) child;
				ValueNode _artistNameItem = (ValueNode) child;
				if ( _artistNameItem.isEditable() ) {
					_attributeName = "artistName";
					_value = _artistNameItem.toText();
					_done = true;
				} 
			} else if (item.getArtistIdItem() == child) {
				ModelNode _node = (ModelNode) child;
				ValueNode _artistIdItem = (ValueNode) child;
				if ( _artistIdItem.isEditable() ) {
					_attributeName = "artistId";
					_value = _artistIdItem.toText();
					_done = true;
				} 
			} 
			// Resetting the name after a non-matching child prevents the previous attribute from
			// being written a second time.
			if (!_done) {
				_attributeName = null;
				continue;
			}			
		}
		// The last pending attribute is added by plain name, not in the element's namespace as
		// inside the loop.
		if (_attributeName != null) {
			String _existing = result.attributeValue(_attributeName);
			if (_existing != null) {
				_value = _existing + "," + _value;
			}
			result.addAttribute(_attributeName, _value);
		}
		
		return result;
	}

	// --- Parser code  -----------------------------------------

	@Override
	public void propagate(NodeLocator child, NodeLocator param) {
		super.propagate(child, param);
		// The superclass propagation completes before IdentifierXmlSerializer is applied to this
		// album.
		mergeInto(child, param, this);
	}

	public final static void mergeInto(NodeLocator child, NodeLocator param, DeezerAlbum result) {
		IdentifierXmlSerializer.propagate(child, param, result);
	}

	public static void readPlaylist(DeezerAlbum result, Element element, String xPath) {
		// With null input, the parsed content goes into a new DeezerAlbum created here.
		if (result == null) {
			result = ModelBinders.createDeezerAlbum(null);
		}
		// Iterating a copy is what allows element.remove(child) inside the loop.
		Iterator<?> it = new LinkedList<Object>(element.content()).iterator();
		Collection<Comment> comments = new LinkedList<Comment>();
		Map<String,Integer> ord = new HashMap<String,Integer>();
		String subXPath;
		String namespaceURI = result.getDefaultNamespace().getURI();
		while (it.hasNext()) {
			Node child = (Node) it.next();
			
			if (child instanceof Comment) {
				comments.add((Comment) child);
			} else if (child instanceof Element) {
				Element subElement = (Element) child;
				String elementName = subElement.getName();
				String elementNamespaceURI = subElement.getNamespaceURI();
				int _index = 0;
				Integer _i = ord.get(elementName);
				if (_i != null) {
					_index = (Integer) _i;
				}
				// The index is counted per element name, but only xPath + "/@tracks" is used as
				// the sub-path.
				_index++;
				ord.put(elementName, _index);
				subXPath = xPath + "/@" + elementName;
				String subTypeName = subElement.attributeValue(XmlConstants.XSI_TYPE);
				if (subTypeName != null) {
					subTypeName = subTypeName.substring(subTypeName
							.indexOf(":") + 1);
				}

				if (elementName.equals("tracks") && elementNamespaceURI.equals(namespaceURI)) {
					// Untyped elements and ones typed "DeezerTracks" are loaded. Other types are
					// logged and stay in the element.
					if (subTypeName == null || subTypeName.equals("DeezerTracks")) {
						DeezerTracks _child = ModelBinders.createDeezerTracks(result);
						ModelBinders.load(_child, subElement, subXPath);
						result.setTracks(_child);
						XmlElementMapper.moveTextTo(comments, _child);
						element.remove(child);
					} else {
						System.out
								.println("!!! Invalid xsi:type -" + subTypeName + "- at " + xPath);
						continue;
					}
				} else {
					// Any other element clears the gathered comments, so only comments directly
					// preceding "tracks" move onto it.
					comments.clear();
				}
			} 
		}
		// All five known attributes become StringValue items and are removed from the element.
		it = new LinkedList<Object>(element.attributes()).iterator();
		while (it.hasNext()) {
			Attribute attr = (Attribute) it.next();
			String attrName = qualifiedName(attr.getQName());
			String attrValue = attr.getText();
			
			if (attrName.equals("title")) {
				result.setTitleItem(new StringValue(result, attrValue));
				element.remove(attr);
			} else if (attrName.equals("link")) {
				result.setLinkItem(new StringValue(result, attrValue));
				element.remove(attr);
			} else if (attrName.equals("cover")) {
				result.setCoverItem(new StringValue(result, attrValue));
				element.remove(attr);
			} else if (attrName.equals("artistName")) {
				result.setArtistNameItem(new StringValue(result, attrValue));
				element.remove(attr);
			} else if (attrName.equals("artistId")) {
				result.setArtistIdItem(new StringValue(result, attrValue));
				element.remove(attr);
			} else if (attr.getQName().equals(XmlConstants.XSI_TYPE)) {
				continue;
			} 
		}
		
		// The Item loader runs last, on what remains after the tracks element and known attributes
		// were removed.
		ModelBinders.load((Item)result, element, xPath);
	}
}
