/*
 * Converts a TidalArtist model to and from a dom4j element that holds a nested albums element. The
 * name, link, picture, album count, radio flag and fan count are stored as attributes. toElement
 * lets ChartBinder.save build the base element, adds the albums child and then writes editable
 * value nodes as attributes. fromElement first takes the albums child and its leading comments,
 * then the known attributes, and removes each one it takes before ChartBinder.load handles the
 * rest. propagate calls the superclass first and then IdentifiedElement's propagation.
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
import app.model.NodeLocator;
import app.model.value.IntValue;
import app.model.value.BooleanValue;
import app.model.value.StringValue;
import app.model.value.ValueNode;
import app.xml.XmlConstants;
import app.xml.mapping.XmlElementMapper;
import com.melririx.player.tidal.TidalAlbums;
import com.melririx.player.tidal.TidalArtist;
import com.melririx.player.tidal.TidalItem;
import com.melririx.player.xml.binding.source.media.chart.ChartBinder;

public class ArtistElement extends TidalArtist{
	public ArtistElement(GenericElement parent) {
		super(parent);
	}

	public static Element toElement(TidalArtist model, Element elem, String path) {
		// xsi:type is added only when the caller passed in an existing element. A null element
		// lets ChartBinder.save create one, and that element stays untyped.
		boolean typed = elem != null;
		// bind with super class
		elem = ChartBinder.save((TidalItem)model, elem, path);
		if (typed) {
			//add xsi:type
			model.addTypeAttribute(elem, model.getDefaultQName().getName());
		}
		// bind sub elements
		Iterator xit = new LinkedList(model.getChildren()).iterator();
		Namespace ns = elem.getNamespace();
		while (xit.hasNext()) {
			Object child = xit.next();
			TidalAlbums albums = model.getAlbums();
			// Children are matched by identity against the model's current albums node, so only
			// that exact object produces an albums element.
			if (albums == child) {
				model.addComments(elem, albums);
				QName qnameAlbums = new QName("albums", ns);
				Element childAlbums = elem.addElement(qnameAlbums);
				// The child path always uses index 0, whatever position albums holds among the
				// children.
				String pathAlbums = path + "/" + "[" + 0 + "]";
				// check xsi:type
				if (((XmlElementMapper)albums).getDefaultQName() == TidalAlbums.QNAME) {
					ChartBinder.save((TidalAlbums)albums, childAlbums, pathAlbums);
					// remove xsi:type added for child element
					Attribute xsiTypeAlbums = childAlbums.attribute(XmlConstants.XSI_TYPE);
					if (xsiTypeAlbums != null) {
						childAlbums.remove(xsiTypeAlbums);
					}
				}
			}
		}
		// bind sub attributes
		Iterator xita = new LinkedList(model.getChildren()).iterator();
		String pendingName = null;
		String pendingValue = null;
		// Each matched editable child is held as pending and written on the next pass or after the
		// loop. For children name "A", albums, numberFans "7": pass two writes name="A", pass
		// three writes nothing because albums cleared the pending name, and the final block writes
		// numberFans="7".
		while (xita.hasNext()) {
			// write value from previous loop
			if (pendingName != null && pendingValue != null) {
				QName qna = new QName(pendingName, elem.getNamespace());
				String attval = elem.attributeValue(qna);
				// An attribute that is already present gets the new value appended after a comma:
				// "a" plus "b" becomes "a,b".
				String xav = (attval != null ? attval + "," : "") + pendingValue;
				elem.addAttribute(qna, xav);
			}
			Object child = xita.next();
			if (model.getNameNode() == child) {
				pendingName = null;
				if (((ValueNode)child).isEditable()) {
					pendingName = "name";
					pendingValue = ((ValueNode)child).toText();
				}
			} else if (model.getLink() == child) {
				pendingName = null;
				if (((ValueNode)child).isEditable()) {
					pendingName = "link";
					pendingValue = ((ValueNode)child).toText();
				}
			} else if (model.getPicture() == child) {
				pendingName = null;
				if (((ValueNode)child).isEditable()) {
					pendingName = "picture";
					pendingValue = ((ValueNode)child).toText();
				}
			} else if (model.getNumberAlbums() == child) {
				pendingName = null;
				if (((ValueNode)child).isEditable()) {
					pendingName = "numberAlbums";
					pendingValue = ((ValueNode)child).toText();
				}
			} else if (model.getRadio() == child) {
				pendingName = null;
				if (((ValueNode)child).isEditable()) {
					pendingName = "radio";
					pendingValue = ((ValueNode)child).toText();
				}
			} else if (model.getNumberFans() == child) {
				pendingName = null;
				if (((ValueNode)child).isEditable()) {
					pendingName = "numberFans";
					pendingValue = ((ValueNode)child).toText();
				}
			} else {
				pendingName = null;
			}
		}
		// write last value 
		if (pendingName != null) {
			// Unlike the loop, this write does not check the value for null and looks up the
			// attribute by its plain name instead of a namespaced QName.
			String attval = elem.attributeValue(pendingName);
			String xav = attval != null ? attval + "," + pendingValue : pendingValue;
			elem.addAttribute(pendingName, xav);
		}
		return elem;
	}
	
	@Override
	public void propagate(NodeLocator from, NodeLocator to) {
		super.propagate(from, to);
		copyAttributes(from, to, this);
	}
	
	public static final void copyAttributes(NodeLocator from, NodeLocator to, TidalArtist model) {
		IdentifiedElement.propagate(from, to, model);
	}

	public static void fromElement(TidalArtist targetModel, Element elem, String path) {
		if (targetModel == null) {
			targetModel = ChartBinder.createArtist(null);
		}
		// Child nodes are scanned over a copy because a consumed albums element is removed from
		// elem during the loop.
		Iterator xit = new LinkedList(elem.content()).iterator();
		Collection<Comment> comments = new LinkedList<Comment>();
		Map<String, Integer> elemCounts = new HashMap<String, Integer>();
		String uri = targetModel.getDefaultNamespace().getURI();
		while(xit.hasNext()) {
			Node xn = (Node)xit.next();
			// Comments are buffered so they can travel with the albums element that follows them.
			// Any other element clears the buffer, so only comments directly before albums move
			// with it.
			if (xn instanceof Comment) {
				comments.add((Comment)xn);
				continue;
			}
			if (xn instanceof Element) {
				Element xe = (Element)xn;
				String name = xe.getName();
				String xuri = xe.getNamespaceURI();
				Integer elemCount = elemCounts.get(name);
				int count = elemCount != null ? elemCount.intValue() : 0;
				elemCounts.put(name, ++count);
				String xpath = path + "/@" + name;

				// check xsi:type
				String xxt = xe.attributeValue(XmlConstants.XSI_TYPE);
				if (xxt != null) {
					// Drops any namespace prefix, so "t:TidalAlbums" becomes "TidalAlbums". A
					// value without a colon is kept whole, because indexOf returns -1 and the
					// substring then starts at 0.
					xxt = xxt.substring(xxt.indexOf(":") + 1);
				}
				
				// Only an albums element in the model's default namespace is bound. One with any
				// other xsi:type is reported on standard output and left in place, and the comment
				// buffer is kept.
				if (name.equals("albums") && xuri.equals(uri)) {
					if (xxt == null || xxt.equals("TidalAlbums")) {
						TidalAlbums model = ChartBinder.createAlbums(targetModel);
						ChartBinder.load(model, xe, xpath);
						targetModel.setAlbums(model);
						// move comments
						XmlElementMapper.moveTextTo(comments, model);
						// remove from source element
						elem.remove(xn);
						continue;
					} else {
						System.out.println("!!! Invalid xsi:type -" + xxt + "- at " + path);
						continue;
					}
				}
				comments.clear();
			} 
		}
		// Count attributes become IntValue nodes and radio becomes a BooleanValue; the raw text
		// goes to those constructors unchanged. Matched attributes are removed, so
		// ChartBinder.load sees only the rest.
		Iterator axit = new LinkedList(elem.attributes()).iterator();
		while(axit.hasNext()) {
			Attribute xa = (Attribute)axit.next();
			QName qxa = xa.getQName();
			String xa_name = qualifiedName(qxa);
			String value = xa.getText();
			// process value attributes
			if (xa_name.equals("name")) {
				targetModel.setName(new StringValue(targetModel, value));
				elem.remove(xa);
			} else if (xa_name.equals("link")) {
				targetModel.setLink(new StringValue(targetModel, value));
				elem.remove(xa);
			} else if (xa_name.equals("picture")) {
				targetModel.setPicture(new StringValue(targetModel, value));
				elem.remove(xa);
			} else if (xa_name.equals("numberAlbums")) {
				targetModel.setNumberAlbums(new IntValue(targetModel, value));
				elem.remove(xa);
			} else if (xa_name.equals("radio")) {
				targetModel.setRadio(new BooleanValue(targetModel, value));
				elem.remove(xa);
			} else if (xa_name.equals("numberFans")) {
				targetModel.setNumberFans(new IntValue(targetModel, value));
				elem.remove(xa);
			// process extended type attributes
			} else if (qxa.equals(XmlConstants.XSI_TYPE)) {
				// ignore previously found
			}
		}
		ChartBinder.load((TidalItem)targetModel, elem, path);
	}
}
