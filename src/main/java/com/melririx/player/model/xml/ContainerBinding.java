/*
 * Maps a Room to and from dom4j XML through FormXmlMapper's area mapping, with the Room cast to
 * Area. On write, the element also gets the room's type name when a parent element was passed in.
 * Propagation runs the superclass step, then the area binder's.
 */
package com.melririx.player.model.xml;

import com.melririx.player.config.mapper.layout.FormXmlMapper;
import com.melririx.player.layout.Area;
import com.melririx.player.layout.Room;

import app.model.GenericElement;
import app.model.NodeLocator;

import org.dom4j.Element;

/**
 * A room adds nothing to Area, so it is written and read through the area mapping.
 */
public class ContainerBinding extends Room {

	public ContainerBinding(GenericElement parent) {
		super(parent);
	}

	public static Element writeToElement(Room room, Element roomDocument, String path) {
		// Captured before saveArea runs, so it records whether the caller gave an element.
		boolean rootParam = roomDocument != null;
		Element areaEl = FormXmlMapper.saveArea((Area) room, roomDocument, path);
		if (rootParam) {
			room.addTypeAttribute(areaEl, room.getDefaultQName().getName());
		}
		return areaEl;
	}

	@Override
	public void propagate(NodeLocator from, NodeLocator to) {
		super.propagate(from, to);
		AreaXmlBinder.propagate(from, to, this);
	}

	public static void readFromElement(Room room, Element roomEl, String path) {
		// A null room is replaced by one from createRoom before the area data is loaded.
		if (room == null) {
			room = FormXmlMapper.createRoom(null);
		}
		FormXmlMapper.loadArea((Area) room, roomEl, path);
	}
}
