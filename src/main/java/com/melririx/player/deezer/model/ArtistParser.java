/*
 * Maps a DeezerArtist to and from a dom4j element. Nested albums travel as an "albums"
 * sub-element, and the scalar fields travel as attributes. writeArtist first saves the Item part
 * through ModelBinders, then adds the albums element, then the attributes. readArtist mirrors that
 * order. It consumes the albums sub-element and the known attributes, removing each from the
 * element, and hands what is left to the Item loader. propagate runs the superclass step first and
 * then IdentifierXmlSerializer.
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
import app.model.value.BooleanValue;
import app.model.value.IntValue;
import app.model.value.StringValue;
import app.model.value.ValueNode;
import app.xml.XmlConstants;
import app.xml.mapping.XmlElementMapper;
import com.melririx.player.deezer.DeezerAlbums;
import com.melririx.player.deezer.DeezerArtist;
import com.melririx.player.deezer.Item;
import com.melririx.player.xml.binding.model.ModelBinders;

public class ArtistParser extends DeezerArtist {

	public ArtistParser(GenericElement parent) {
		super(parent);
	}
	
	// --- XML export code  -----------------------------------------

	public static Element writeArtist(DeezerArtist item, Element element, String xPath) {
		// A type attribute is added only when the caller supplies the target element. It holds the
		// local name of the default QName.
		boolean needType = (element != null);
		int ord;
		String subXPath;

		// The cast to Item selects the Item overload of save, so the inherited content is written
		// before anything artist-specific.
		Element result = ModelBinders.save((Item)item, element, xPath);

		if (needType) {
			item.addTypeAttribute(result, item.getDefaultQName().getName());
		}

		Iterator<?> it = new LinkedList<Object>(item.getChildren()).iterator();
		Namespace ns = result.getNamespace();
		while (it.hasNext()) {
			Object child = it.next();
			// ord is reset for every child, so the albums element is always saved under xPath +
			// "/[0]".
			ord = 0;

			DeezerAlbums albums = item.getAlbums();
			if (albums == child) {
				ModelNode _node = (ModelNode) albums;
				item.addComments(result, _node);
				Element subElement = result.addElement(new QName("albums", ns));
				subXPath = xPath + "/" + "[" + ord + "]";
				XmlElementMapper _xmlChild = (XmlElementMapper) _node;
				// This is an identity check on the QName instance. A mismatch leaves an empty
				// "albums" element.
				if (_xmlChild.getDefaultQName() == DeezerAlbums.QNAME) {
					ModelBinders.save(albums, subElement, subXPath);
					Attribute attr = subElement.attribute(XmlConstants.XSI_TYPE);
					if (attr != null)
						subElement.remove(attr);
				}
				
			} 
		}
		
		// A second pass turns each matching editable value child into an attribute. The name and
		// value are held as pending and written at the top of the next pass; the last one is
		// written after the loop.
		String _attributeName = null;
		String _value = null;
		it = new LinkedList<Object>(item.getChildren()).iterator();
		while (it.hasNext()) {
			// write the attribute collected in the previous pass
			if (_attributeName != null && _value != null) {
				QName _qname = new QName(_attributeName, result.getNamespace());
				String _existing = result.attributeValue(_qname);
				if (_existing != null) {
					_value = _existing + "," + _value;
				}
				result.addAttribute(_qname, _value);
			}
			boolean _done = false;
			Object child = it.next();
			
			if (item.getNameItem() == child) {
				ModelNode _node = (ModelNode) child;
				ValueNode _nameItem = (ValueNode) child;
				// A non-editable value leaves _done false, so it produces no attribute.
				if ( _nameItem.isEditable() ) {
					_attributeName = "name";
					_value = _nameItem.toText();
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
			} else if (item.getPictureItem() == child) {
				ModelNode _node = (ModelNode) child;
				ValueNode _pictureItem = (ValueNode) child;
				if ( _pictureItem.isEditable() ) {
					_attributeName = "picture";
					_value = _pictureItem.toText();
					_done = true;
				} 
			} else if (item.getNumberAlbumsItem() == child) {
				ModelNode _node = (ModelNode) child;
				ValueNode _numberAlbumsItem = (ValueNode) child;
				if ( _numberAlbumsItem.isEditable() ) {
					_attributeName = "numberAlbums";
					_value = _numberAlbumsItem.toText();
					_done = true;
				} 
			} else if (item.getRadioItem() == child) {
				ModelNode _node = (ModelNode) child;
				ValueNode _radioItem = (ValueNode) child;
				if ( _radioItem.isEditable() ) {
					_attributeName = "radio";
					_value = _radioItem.toText();
					_done = true;
				} 
			} else if (item.getNumberFansItem() == child) {
				ModelNode _node = (ModelNode) child;
				ValueNode _numberFansItem = (ValueNode) child;
				if ( _numberFansItem.isEditable() ) {
					_attributeName = "numberFans";
					_value = _numberFansItem.toText();
					_done = true;
				} 
			} 
			// Clearing the name stops an attribute already written at the top of this pass from
			// being written again on the next pass, where it would be joined with a comma to
			// itself.
			if (!_done) {
				_attributeName = null;
				continue;
			}			
		}
		// Flushes the last pending attribute. Unlike the in-loop write, it uses the plain-name
		// form without the element's namespace.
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
		// mergeInto runs after the superclass propagation, so IdentifierXmlSerializer sees the
		// artist already propagated.
		mergeInto(child, param, this);
	}

	public final static void mergeInto(NodeLocator child, NodeLocator param, DeezerArtist result) {
		IdentifierXmlSerializer.propagate(child, param, result);
	}

	public static void readArtist(DeezerArtist result, Element element, String xPath) {
		if (result == null) {
			// With null input, a new DeezerArtist created here receives the parsed content.
			result = ModelBinders.createDeezerArtist(null);
		}
		// A copy of the content lets element.remove(child) run during iteration.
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
				// Here the stored count is incremented before use, but _index is not part of the
				// sub-path. Every "albums" element loads at xPath + "/@albums".
				_index++;
				ord.put(elementName, _index);
				subXPath = xPath + "/@" + elementName;
				String subTypeName = subElement.attributeValue(XmlConstants.XSI_TYPE);
				if (subTypeName != null) {
					subTypeName = subTypeName.substring(subTypeName
							.indexOf(":") + 1);
				}

				if (elementName.equals("albums") && elementNamespaceURI.equals(namespaceURI)) {
					// The element is accepted when it has no xsi:type or its local type name is
					// "DeezerAlbums". Anything else is logged and left in place.
					if (subTypeName == null || subTypeName.equals("DeezerAlbums")) {
						DeezerAlbums _child = ModelBinders.createDeezerAlbums(result);
						ModelBinders.load(_child, subElement, subXPath);
						result.setAlbums(_child);
						XmlElementMapper.moveTextTo(comments, _child);
						element.remove(child);
					} else {
						System.out
								.println("!!! Invalid xsi:type -" + subTypeName + "- at " + xPath);
						continue;
					}
				} else {
					// Any other element discards the pending comments, so they are not attached to
					// a later albums element.
					comments.clear();
				}
			} 
		}
		// Known attributes are typed on the way in. numberAlbums and numberFans become IntValue,
		// radio becomes BooleanValue, and name, link and picture become StringValue. Each is
		// removed once read.
		it = new LinkedList<Object>(element.attributes()).iterator();
		while (it.hasNext()) {
			Attribute attr = (Attribute) it.next();
			String attrName = qualifiedName(attr.getQName());
			String attrValue = attr.getText();
			
			if (attrName.equals("name")) {
				result.setNameItem(new StringValue(result, attrValue));
				element.remove(attr);
			} else if (attrName.equals("link")) {
				result.setLinkItem(new StringValue(result, attrValue));
				element.remove(attr);
			} else if (attrName.equals("picture")) {
				result.setPictureItem(new StringValue(result, attrValue));
				element.remove(attr);
			} else if (attrName.equals("numberAlbums")) {
				result.setNumberAlbumsItem(new IntValue(result, attrValue));
				element.remove(attr);
			} else if (attrName.equals("radio")) {
				result.setRadioItem(new BooleanValue(result, attrValue));
				element.remove(attr);
			} else if (attrName.equals("numberFans")) {
				result.setNumberFansItem(new IntValue(result, attrValue));
				element.remove(attr);
			} else if (attr.getQName().equals(XmlConstants.XSI_TYPE)) {
				continue;
			} 
		}
		
		// The Item loader runs last, on what remains after the albums element and known attributes
		// were removed.
		ModelBinders.load((Item)result, element, xPath);
	}
}
