/*
 * Converts a Floor to and from XML as an Area with room children. Writing first lets FormXmlMapper
 * save the area part and adds a type attribute when a parent element was supplied. It then appends
 * one room element for each child that is in the floor's room list. Reading takes accepted room
 * elements out first and then hands the same element to FormXmlMapper.loadArea, so the area reader
 * sees only what the room pass left behind. propagate goes through linkRooms, which forwards to
 * the static propagate reached via AreaXmlBinder.
 */
package com.melririx.player.model.xml;

import com.melririx.player.config.mapper.layout.FormXmlMapper;
import com.melririx.player.layout.Area;
import com.melririx.player.layout.Floor;
import com.melririx.player.layout.Room;

import app.model.GenericElement;
import app.model.ModelNode;
import app.model.NodeLocator;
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

public class RoomXmlBinder extends Floor {

	public RoomXmlBinder(GenericElement parent) {
		super(parent);
	}

	public static Element writeFloorElement(Floor floor,Element floorDocument, String path) {
		int idx = 0;
		// Captured before saveArea runs; a non-null parent element is what triggers the type
		// attribute below.
		boolean rootParam = floorDocument != null;
		Element areaEl = FormXmlMapper.saveArea((Area) floor, floorDocument, path);
		
		if (rootParam) {
			// The attribute value is the local name of the floor's default QName.
			floor.addTypeAttribute(areaEl, floor.getDefaultQName().getName());
		}

		List<Object> stack = new LinkedList<>(floor.getChildren());

		Namespace namespace = areaEl.getNamespace();
		Iterator<Object> itorIterate = stack.iterator();
		while (itorIterate.hasNext()) {
			Object object = itorIterate.next();

			// The index counts the rooms listed before this child.
			idx = 0;
			for (Object room : floor.getRooms()) {
				if (room != object) {
					idx++;
					continue;
				}
				ModelNode roomNode = (ModelNode) room;
				floor.addComments(areaEl, roomNode);
				Element roomEl = areaEl.addElement(new QName("room", namespace));
				String positionPath = new StringBuilder(String.valueOf(path)).append("/").append("[").append(idx)
						.append("]").toString();
				// Only rooms whose default QName is identical to Room.QNAME are written. Others
				// leave an empty room element.
				if (((XmlElementMapper) roomNode).getDefaultQName() == Room.QNAME) {
					FormXmlMapper.saveRoom((Room) room, roomEl, positionPath);
					Attribute typeAttribute = roomEl.attribute(XmlConstants.XSI_TYPE);
					if (typeAttribute != null) {
						roomEl.remove(typeAttribute);
					}
				}
				// The scan stops at the first room identical to this child.
				break;
			}
		}

		return areaEl;
	}

	@Override
	public void propagate(NodeLocator from, NodeLocator to) {
		super.propagate(from, to);
		// linkRooms runs after the inherited propagation has finished.
		linkRooms(from, to, this);
	}

	public static final void linkRooms(NodeLocator traversalLocator, NodeLocator containerLocator,
			Floor floor) {
		AreaXmlBinder.propagate(traversalLocator, containerLocator, floor);
	}

	public static void readFloorElement(Floor floor, Element areaEl, String path) {
		if (floor == null) {
			floor = FormXmlMapper.createFloor(null);
		}

		// Comments
		List<Object> stack = new LinkedList<>(areaEl.content());
		// Content is copied because accepted room elements are removed while iterating.
		Collection<Comment> comments = new LinkedList<>();
		Map<String, Integer> idxA = new HashMap<>();

		String namespaceURI = floor.getDefaultNamespace().getURI();

		Iterator<Object> itorIterate = stack.iterator();
		while (itorIterate.hasNext()) {
			Node obj = (Node) itorIterate.next();
			if (obj instanceof Comment) {
				comments.add((Comment) obj);
			} else if (obj instanceof Element) {
				Element el = (Element) obj;
				String tagName = el.getName();
				String namesSpaceU = el.getNamespaceURI();
				Integer idx = idxA.get(tagName);
				// Zero-based index among same-named siblings, so the second room is loaded under
				// path + "/@room.1".
				int count = idx != null ? idx : 0;
				idxA.put(tagName, count + 1);

				String newPath = new StringBuilder(String.valueOf(path)).append("/@").append(tagName).toString();

				String type = el.attributeValue(XmlConstants.XSI_TYPE);
				if (type != null)
					type = type.substring(type.indexOf(":") + 1);
				if (tagName.equals("room") && namesSpaceU.equals(namespaceURI)) {
					// The prefix on xsi:type has already been stripped; an element with any other
					// type is reported and stays for loadArea.
					if (type == null || type.equals("Room")) {
						Room room = FormXmlMapper.createRoom(floor);
						FormXmlMapper.loadRoom(room, el,
								new StringBuilder(String.valueOf(newPath)).append(".").append(count).toString());
						floor.addRoom(room);
						XmlElementMapper.moveTextTo(comments, room);
						areaEl.remove(obj);
					} else {
						System.out.println("!!! Invalid xsi:type -" + type + "- at " + path);
					}
					continue;
				}
				// Other elements are left for the area reader
				comments.clear();
			}
		}
		// Runs last, after accepted rooms have been removed, so loadArea is given the element
		// without them.
		FormXmlMapper.loadArea((Area) floor, areaEl, path);
	}

}
