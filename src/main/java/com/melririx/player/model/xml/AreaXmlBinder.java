/*
 * Converts an Area to and from XML: its devices become deviceInArea child elements, and its areaId
 * and name become attributes. Writing runs two passes over the area's children. The first pass
 * appends device elements in child order; the second records editable attribute values and writes
 * each pending one when the following child is reached or after the loop. Reading takes accepted
 * deviceInArea elements out of the element and loads them through FormXmlMapper, then consumes the
 * two attributes. The propagate override also carries propagation through OperationAwareModel to
 * this area.
 */
package com.melririx.player.model.xml;

import com.melririx.player.config.mapper.layout.FormXmlMapper;
import com.melririx.player.config.OperationAwareModel;
import com.melririx.player.layout.Area;
import com.melririx.player.layout.DeviceInArea;

import app.model.GenericElement;
import app.model.NodeLocator;
import app.model.ModelNode;
import app.model.value.StringValue;
import app.model.value.ValueNode;
import app.xml.XmlConstants;
import app.xml.mapping.XmlElementMapper;

import java.util.Collection;
import java.util.HashMap;
import java.util.Iterator;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;

import org.dom4j.Attribute;
import org.dom4j.Comment;
import org.dom4j.Element;
import org.dom4j.Namespace;
import org.dom4j.Node;
import org.dom4j.QName;

public class AreaXmlBinder extends Area {

	public AreaXmlBinder(GenericElement parent) {
		super(parent);
	}

	// A codec without this override would not reach its children: the model chain ends in
	// GenericElement.propagate, which does nothing.
	@Override
	public void propagate(NodeLocator from, NodeLocator to) {
		super.propagate(from, to);
		OperationAwareModel.propagate(from, to, this);
	}

	public static Element writeAreaElement(Area area, Element parent, String path) {
		Element areaEl = OperationAwareModel.ensureElement(area, parent, path);
		int idx = 0;
		List<Object> stack = new LinkedList<>(area.getChildren());

		Iterator<Object> itorIterate = stack.iterator();
		Namespace namespace = areaEl.getNamespace();
		while (itorIterate.hasNext()) {
			// The index is reset for each child, so a device is written at its position among the
			// devices. With children [areaId, A, B] and devices [A, B], A is written at [0] and B at [1].
			Object object = itorIterate.next();
			idx = 0;
			// The index counts the devices before the matching one
			for (Object device : area.getDevices()) {
				if (device != object) {
					idx++;
					continue;
				}
				ModelNode deviceIt = (ModelNode) device;
				area.addComments(areaEl, deviceIt);
				Element deviceEl = areaEl.addElement(new QName("deviceInArea", namespace));
				String positionPath = new StringBuilder(String.valueOf(path)).append("/")
						.append("[").append(idx).append("]")
						.toString();
				// The check uses identity: a device whose default QName is a different object
				// leaves an empty deviceInArea element. Any xsi:type on the freshly added element
				// can only come from saveDeviceInArea, and it is stripped.
				if (((XmlElementMapper) deviceIt).getDefaultQName() == DeviceInArea.QNAME) {
					FormXmlMapper.saveDeviceInArea((DeviceInArea) device, deviceEl, positionPath);
					Attribute attributedevice = deviceEl.attribute(XmlConstants.XSI_TYPE);
					if (attributedevice != null) {
						deviceEl.remove(attributedevice);
					}
				}
				break;
			}
		}
		// A second pass over a fresh copy of the children handles attributes, after all device
		// elements have been added.
		stack = new LinkedList<>(area.getChildren());
		itorIterate = stack.iterator();
		String attriubuteName = null;
		String val = null;
		
		while (itorIterate.hasNext()) {
			Object nextobj = itorIterate.next();
			// A pending name and value are written when the next child arrives; an existing value
			// is joined with a comma, so "x" followed by "y" gives "x,y".
			if (attriubuteName != null && val != null) {
				// Simple attribute setting
				QName qn = new QName(attriubuteName, areaEl.getNamespace());
				String existingVal = areaEl.attributeValue(qn);
				if (existingVal != null)
					val = existingVal + "," + val;
				areaEl.addAttribute(qn, val);
			}
			if (area.getAreaId() == nextobj) {
				ModelNode modelNode = (ModelNode) nextobj;
				if (((ValueNode) nextobj).isEditable()) {
					// The attribute name is spelled "areadId", the same spelling readAreaElement
					// accepts.
					attriubuteName = "areadId";
					val = ((ValueNode) nextobj).toText();
					continue;
				}
			} else if (area.getNameProperty() == nextobj) {
				ModelNode modelNode = (ModelNode) nextobj;
				if (((ValueNode) nextobj).isEditable()) {
					attriubuteName = "name";
					val = ((ValueNode) nextobj).toText();
					continue;
				}
			}
			attriubuteName = null;
		}
		// Flushes the pair pending from the last child.
		if (attriubuteName != null) {
			String existingVal = areaEl.attributeValue(attriubuteName);
			if (existingVal != null)
				val = existingVal + "," + val;
			areaEl.addAttribute(attriubuteName, val);
		}
		return areaEl;
	}

	public static void readAreaElement(Area area, Element areaEl, String path) {
		if (area == null) {
			area = FormXmlMapper.createArea(null);
		}

		// Comments
		List<Object> stack = new LinkedList<>(areaEl.content());
		// Content is copied because accepted elements are removed from areaEl during the loop.
		Collection<Comment> comments = new LinkedList<>();
		Map<String, Integer> idxA = new HashMap<>();

		String namespaceURI = area.getDefaultNamespace().getURI();

		Iterator<Object> itorIterate = stack.iterator();
		while (itorIterate.hasNext()) {
			Node obj = (Node) itorIterate.next();
			if (obj instanceof Comment) {
				// Comments are gathered until the next accepted device, which receives them
				// through moveTextTo. Comments before an unknown element are not cleared and carry
				// over to a later device.
				comments.add((Comment) obj);
			} else if (obj instanceof Element) {
				Element el = (Element) obj;
				String tagName = el.getName();
				String namesSpaceU = el.getNamespaceURI();
				Integer idx = idxA.get(tagName);
				// Per-tag counter giving this element's zero-based index among siblings of the
				// same name, so the third deviceInArea is loaded under path + "/@deviceInArea.2".
				int idownstrn_val = idx != null ? idx : 0;
				idxA.put(tagName, idownstrn_val + 1);

				String newPath = new StringBuilder(String.valueOf(path)).append("/@").append(tagName).toString();

				String type = el.attributeValue(XmlConstants.XSI_TYPE);
				// Keeps the text after the first colon: "ns:DeviceInArea" becomes "DeviceInArea".
				// With no colon, indexOf returns -1 and the whole string stays.
				if (type != null)
					type = type.substring(type.indexOf(":") + 1);
				if (tagName.equals("deviceInArea") && namesSpaceU.equals(namespaceURI)) {
					if (type == null || type.equals("DeviceInArea")) {
						DeviceInArea device = FormXmlMapper.createDeviceInArea(area);
						FormXmlMapper.loadDeviceInArea(device, el, new StringBuilder(String.valueOf(newPath)).append(".").append(idownstrn_val).toString());
						area.addDevice(device);
						XmlElementMapper.moveTextTo(comments, device);
						areaEl.remove(obj);
					} else {
						// An element with another xsi:type is reported and left in areaEl.
						System.out.println("!!! Invalid xsi:type -" + type + "- at " + path);
					}
					continue;
				}
				// Elements with other names, and deviceInArea elements in another namespace, are
				// reported and left in place.
				System.out.println(area.getClass() + " !!! Unknown subelement -" + tagName + "- at " + path);
			}
		}
		// Attributes are also copied because matched ones are removed; xsi:type is tolerated
		// without a message.
		itorIterate = new LinkedList<Object>(areaEl.attributes()).iterator();
		while (itorIterate.hasNext()) {
			Attribute attObj = (Attribute) itorIterate.next();
			String name = qualifiedName(attObj.getQName());
			String tagNode = attObj.getText();

			if (name.equals("areadId")) {
				area.setAreaId(new StringValue(area, tagNode));
				areaEl.remove(attObj);
			} else if (name.equals("name")) {
				area.setNameProperty(new StringValue(area, tagNode));
				areaEl.remove(attObj);
			} else if (!attObj.getQName().equals(XmlConstants.XSI_TYPE)) {
				System.out.println(area.getClass() + " !!! Unknown attribute -" + name + "- at " + path);
			}
		}

		OperationAwareModel.applyName(area, areaEl, path);
	}


}
