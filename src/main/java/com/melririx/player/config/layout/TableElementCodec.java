/*
 * Converts playlist settings between the model and a dom4j element. writeElement builds the base
 * element through ListXmlMapper, appends listPosition, listSize and contrastColor as child
 * elements serialized by StageBinder or ListXmlMapper, then writes an editable background as an
 * attribute. readElement walks the element's content, turns matching children into point and color
 * nodes with their preceding comments attached, and removes them. It then turns the background
 * attribute into a value node and hands what remains to loadDialogSettings. propagate runs the
 * inherited handling, then forwards the child replacement to WindowXml.
 */
package com.melririx.player.config.layout;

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
import app.xml.XmlConstants;
import app.xml.mapping.XmlElementMapper;
import app.model.value.StringValue;
import app.model.value.ValueNode;

import com.melririx.player.config.mapper.settings.ListXmlMapper;
import com.melririx.player.app.stage.binding.StageBinder;
import com.melririx.player.settings.ColorSettings;
import com.melririx.player.settings.PlaylistSettings;
import com.melririx.player.c.l.shape.ListValue;

public class TableElementCodec extends PlaylistSettings {
	public TableElementCodec(GenericElement model) {
		super(model);
	}

	public static Element writeElement(PlaylistSettings node, Element parent,
			String path) {
		boolean typeDefaulted = parent != null;
		Element result = ListXmlMapper.saveDialogSettings(node, parent, path);

		if (typeDefaulted) {
			node.addTypeAttribute(result, node.getDefaultQName().getName());
		}

		Namespace ns = result.getNamespace();

		// Child elements
		Iterator<?> iterator = new LinkedList<Object>(node.getChildren()).iterator();
		while (iterator.hasNext()) {
			Object child = iterator.next();

			if (node.getListPosition() == child) {
				ModelNode mirror = (ModelNode) child;
				node.addComments(result, mirror);
				Element childElement = result.addElement(new QName(
						"listPosition", ns));

				// The child path is the parent path plus "/[0]", so "root" gives "root/[0]".
				String childPath = path + "/" + "[0]";
				// The type is compared by reference. Content is written and xsi:type stripped only
				// when the mirror's default QName is POINT_TYPE itself. readElement accepts a
				// missing xsi:type, so the stripped element still reads back as a point.
				if (((XmlElementMapper) mirror).getDefaultQName() == ListValue.POINT_TYPE) {
					StageBinder.serialize((ListValue) child, childElement,
							childPath);

					Attribute xsitype = childElement.attribute(XmlConstants.XSI_TYPE);
					if (xsitype != null) {
						childElement.remove(xsitype);
					}

				}
			} else if (node.getListSize() == child) {
				ModelNode mirror = (ModelNode) child;
				node.addComments(result, mirror);
				Element childElement = result.addElement(new QName("listSize",
						ns));

				String childPath = path + "/" + "[0]";

				if (((XmlElementMapper) mirror).getDefaultQName() == ListValue.POINT_TYPE) {
					StageBinder.serialize((ListValue) child, childElement,
							childPath);

					Attribute xsitype = childElement.attribute(XmlConstants.XSI_TYPE);
					if (xsitype != null) {
						childElement.remove(xsitype);
					}

				}
			} else if (node.getContrastColor() == child) {
				ModelNode mirror = (ModelNode) child;
				node.addComments(result, mirror);
				Element childElement = result.addElement(new QName(
						"contrastColor", ns));

				String childPath = path + "/" + "[0]";
				// The color child follows the same pattern, keyed on ColorSettings.QNAME and saved
				// through ListXmlMapper.
				if (((XmlElementMapper) mirror).getDefaultQName() == ColorSettings.QNAME) {
					ListXmlMapper.saveColorSettings((ColorSettings) child,
 childElement, childPath);

					Attribute xsitype = childElement.attribute(XmlConstants.XSI_TYPE);
					if (xsitype != null) {
						childElement.remove(xsitype);
					}

				}
			}
		}

		// Attribute-valued children; repeated names are merged comma-separated
		String attrName = null;
		String attrValue = null;
		// This second pass, over a fresh copy of the children, writes only an editable background.
		// The pending value is flushed at the next iteration or after the loop.
		iterator = new LinkedList<Object>(node.getChildren()).iterator();
		while (iterator.hasNext()) {
			if (attrName != null && attrValue != null) {
				// Use merge mode for attributes
				QName qName = new QName(attrName, result.getNamespace());
				String oldValue = result.attributeValue(qName);
				if (oldValue != null) {
					attrValue = oldValue + "," + attrValue;
				}
				result.addAttribute(qName, attrValue);
			}

			Object child = iterator.next();

			if (node.getBackground() == child) {
				ModelNode value = (ModelNode) child;
				if (((ValueNode) child).isEditable()) {
					attrName = "background";
					attrValue = ((ValueNode) child).toText();
					continue;
				}
			}

			attrName = null;
		}
		// This flushes the value pending from the last child. For example, an existing
		// background="blue" plus "red" becomes "blue,red".
		if (attrName != null) {
			// Use merge mode for attributes
			String oldValue = result.attributeValue(attrName);
			if (oldValue != null) {
				attrValue = oldValue + "," + attrValue;
			}
			result.addAttribute(attrName, attrValue);
		}

		return result;
	}

	@Override
	public void propagate(NodeLocator oldChild, NodeLocator newChild) {
		super.propagate(oldChild, newChild);
		mergeInto(oldChild, newChild, this);
	}

	public static final void mergeInto(NodeLocator oldChild,
			NodeLocator newChild, PlaylistSettings node) {
		WindowXml.propagate(oldChild, newChild, node);
	}

	public static void readElement(final PlaylistSettings parent,
			final Element element, String path) {
		PlaylistSettings result = parent;

		// Without a parent, a new PlaylistSettings from ListXmlMapper receives the parsed values.
		if (result == null) {
			result = ListXmlMapper.createPlaylistSettings(null);
		}

		// The content is copied because matched children are removed from the element during the
		// walk.
		LinkedList<Node> children = new LinkedList<Node>(element.content());
		Collection<Comment> comments = new LinkedList<Comment>();
		Map<String, Integer> indexCounts = new HashMap<String, Integer>();
		String namespace = result.getDefaultNamespace().getURI();

		Iterator<Node> iterator = children.iterator();
		while (iterator.hasNext()) {
			Node child = (Node) iterator.next();

			// Comments are buffered until the next element. Text nodes in between do not reset the
			// buffer.
			if (child instanceof Comment) {
				comments.add((Comment) child);
				continue;
			}

			if (child instanceof Element) {
				Element childElement = (Element) child;
				String localName = childElement.getName();
				String childNamespace = childElement.getNamespaceURI();

				// Occurrences are counted per local name, so the first listSize stores 1 and the
				// second stores 2.
				Integer index = (Integer) indexCounts.get(localName);
				if (index == null) {
					index = 0;
				}
				indexCounts.put(localName, ++index);

				String childPath = path + "/@" + localName;
				String xsiType = childElement.attributeValue(XmlConstants.XSI_TYPE);
				if (xsiType != null) {
					// The prefix is dropped, so "ns:Point" becomes "Point". With no colon, indexOf
					// returns -1 and the whole string is kept.
					xsiType = xsiType.substring(xsiType.indexOf(":") + 1);
				}
				// The child must be in the URI of the result's default namespace. A child with the
				// same name in another namespace falls through to the last branch.
				if ("listPosition".equals(localName)
						&& childNamespace.equals(namespace)) {
					
					// A wrong xsi:type is printed and skipped. The child stays in the element for
					// loadDialogSettings, and the comment buffer is kept.
					if(xsiType != null && !xsiType.equals("Point")) {
						System.out.println("!!! Invalid xsi:type -" + xsiType + "- at " + path);
						continue;
					}
					
					ListValue node2 = StageBinder.createPoint(result);
					StageBinder.populate(node2, childElement, childPath);
					result.setListPosition(node2);
					// Comments buffered before this child are moved onto the new point node.
					XmlElementMapper.moveTextTo(comments, node2);

					// Removed so that loadDialogSettings only sees content not handled here.
					element.remove(child);
				} else if ("listSize".equals(localName)
						&& childNamespace.equals(namespace)) {
					
					if(xsiType != null && !xsiType.equals("Point")) {
						System.out.println("!!! Invalid xsi:type -" + xsiType + "- at " + path);
						continue;
					}
					
					ListValue node2 = StageBinder.createPoint(result);
					StageBinder.populate(node2, childElement, childPath);
					result.setListSize(node2);
					XmlElementMapper.moveTextTo(comments, node2);

					element.remove(child);
				} else if ("contrastColor".equals(localName)
						&& childNamespace.equals(namespace)) {
					
					// The color child is accepted only with xsi:type "Color" or with no xsi:type
					// at all.
					if(xsiType != null && !xsiType.equals("Color")) {
						System.out.println("!!! Invalid xsi:type -" + xsiType + "- at " + path);
						continue;
					}
					
					ColorSettings node2 = ListXmlMapper
							.createColorSettings(result);
					ListXmlMapper.loadColorSettings(node2, childElement,
 childPath);
					result.setContrastColor(node2);
					XmlElementMapper.moveTextTo(comments, node2);

					element.remove(child);
				} else {
					// Any other element discards the buffered comments, so comments attach only to
					// a matched element that directly follows them.
					comments.clear();
				}
			}
		}

		// The attributes are copied because background is removed from the element inside the
		// loop.
		LinkedList<Attribute> attrs = new LinkedList<Attribute>(element.attributes());
		Iterator<Attribute> iterator1 = attrs.iterator();
		while (iterator1.hasNext()) {
			Attribute attr = (Attribute) iterator1.next();
			QName qName = attr.getQName();
			String name = qualifiedName(qName);
			String attrValue = attr.getText();

			if (name.equals("background")) {
				result.setBackground(new StringValue(result, attrValue));

				element.remove(attr);
			} else if (((QName) qName).equals(XmlConstants.XSI_TYPE)) {

			}
		}

		// This runs last, on the children and attributes not removed above.
		ListXmlMapper.loadDialogSettings(result, element, path);
	}
}
