/*
 * Converts a DeezerAlbums model to and from a dom4j element, with each album child carried as an
 * "album" sub-element. ensureElement takes its target element from OperationAwareModel. It then
 * saves every child that is one of the model's albums through ModelBinders. readAlbum goes the
 * other way: it creates and loads a DeezerAlbum for each matching "album" sub-element and removes
 * that sub-element from the source. It then passes the remaining element to
 * OperationAwareModel.applyName.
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
import app.xml.XmlConstants;
import app.xml.mapping.XmlElementMapper;
import com.melririx.player.config.OperationAwareModel;
import com.melririx.player.deezer.DeezerAlbum;
import com.melririx.player.deezer.DeezerAlbums;
import com.melririx.player.xml.binding.model.ModelBinders;

public class AlbumParser extends DeezerAlbums {

	public AlbumParser(GenericElement parent) {
		super(parent);
	}
	
	// --- XML export code  -----------------------------------------

	public static Element ensureElement(DeezerAlbums item, Element element, String xPath) {
		Element result = OperationAwareModel.ensureElement(item, element, xPath);
		int ord;
		String subXPath;

		ord = 0;

		// The loop walks a LinkedList copy of the children rather than the live list.
		Iterator<?> it = new LinkedList<Object>(item.getChildren()).iterator();
		Namespace ns = result.getNamespace();
		while (it.hasNext()) {
			Object child = it.next();
			ord = 0;

			// The child's position is found by identity among getAlbums(), and ord counts the
			// albums passed over. For example, the third album gets ord 2 and the sub-path xPath +
			// "/[2]". A child that is not an album adds no element.
			for (DeezerAlbum deezerAlbum : item.getAlbums()) {
				if (deezerAlbum == child) {
					ModelNode _node = (ModelNode) deezerAlbum;
					item.addComments(result, _node);
					Element subElement = result.addElement(new QName("album", ns));
					subXPath = xPath + "/" + "[" + ord + "]";
					XmlElementMapper _xmlChild = (XmlElementMapper) _node;
					// This is a reference comparison. If the QName differs, the "album" element is
					// still added but stays empty. After saving, the xsi:type attribute that save
					// wrote is dropped.
					if (_xmlChild.getDefaultQName() == DeezerAlbum.QNAME) {
						ModelBinders.save(deezerAlbum, subElement, subXPath);
						Attribute attr = subElement.attribute(XmlConstants.XSI_TYPE);
						if (attr != null)
							subElement.remove(attr);
					}
					break;
				} 
				ord++;
			}
		}
		
		return result;
	}

	// --- Parser code  -----------------------------------------



	public static void readAlbum(DeezerAlbums result, Element element, String xPath) {
		// With null input, a new DeezerAlbums created here receives the parsed albums.
		if (result == null) {
			result = ModelBinders.createDeezerAlbums(null);
		}
		// Iterating a copy of the content lets element.remove(child) below run mid-loop.
		Iterator<?> it = new LinkedList<Object>(element.content()).iterator();
		Collection<Comment> comments = new LinkedList<Comment>();
		// ord counts how often each element name has been seen, and _index is the zero-based
		// occurrence. The first album loads at xPath/@album.0 and the second at xPath/@album.1.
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
				ord.put(elementName, _index + 1);
				subXPath = xPath + "/@" + elementName;
				String subTypeName = subElement.attributeValue(XmlConstants.XSI_TYPE);
				// The xsi:type prefix is cut at the first colon, so "d:DeezerAlbum" becomes
				// "DeezerAlbum". A value with no colon gives indexOf -1 and is kept whole.
				if (subTypeName != null) {
					subTypeName = subTypeName.substring(subTypeName
							.indexOf(":") + 1);
				}

				if (elementName.equals("album") && elementNamespaceURI.equals(namespaceURI)) {
					if (subTypeName == null || subTypeName.equals("DeezerAlbum")) {
						DeezerAlbum _child = ModelBinders.createDeezerAlbum(result);
						ModelBinders.load(_child, subElement, subXPath + "." + _index);
						result.addAlbum(_child);
						// Comments gathered before this album are attached to it.
						XmlElementMapper.moveTextTo(comments, _child);
						element.remove(child);
					} else {
						System.out.println("!!! Invalid xsi:type -" + subTypeName + "- at " + xPath);
						continue;
					}
				} else {
					// Unknown elements are reported and stay in the element. The comments
					// collected so far are not cleared here.
					System.out.println(result.getClass() + " !!! Unknown subelement -" + elementName + "- at " + xPath);
				}
			} 
		}
		OperationAwareModel.applyName(result, element, xPath);
	}
}
