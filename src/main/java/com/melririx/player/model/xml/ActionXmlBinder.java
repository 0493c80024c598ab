/*
 * Writes and reads the knxGroup, title and artist values of a KnxPlaybackInfo as attributes of one
 * XML element. The writer walks the info's children in order and records a name and text for each
 * editable match. It writes that pair when the next child is reached or after the loop, joining it
 * with a comma onto any value the element already has. The reader consumes those three attributes,
 * builds value nodes from their text, and leaves other attributes on the element.
 */
package com.melririx.player.model.xml;

import com.melririx.player.config.mapper.layout.FormXmlMapper;
import com.melririx.player.config.OperationAwareModel;
import com.melririx.player.layout.KnxPlaybackInfo;

import app.model.GenericElement;
import app.model.ModelNode;
import app.model.value.IntValue;
import app.model.value.StringValue;
import app.model.value.ValueNode;
import app.xml.XmlConstants;

import java.util.Iterator;
import java.util.LinkedList;
import java.util.List;

import org.dom4j.Attribute;
import org.dom4j.Element;
import org.dom4j.QName;

public class ActionXmlBinder extends KnxPlaybackInfo {

	public ActionXmlBinder(GenericElement parent) {
		super(parent);
	}

	public static Element writeInfoElement(KnxPlaybackInfo connectionInfo, Element parent, String path) {
		Element actionEl = OperationAwareModel.ensureElement(connectionInfo, parent, path);
		List<Object> stack = new LinkedList<>(connectionInfo.getChildren());
		String attriubuteName = null;
		String val = null;
		Iterator<Object> itorIterate = stack.iterator();
		while (itorIterate.hasNext()) {
			Object nextobj = itorIterate.next();
			// Example: if the element already has title="A" and the pending title text is "B", the
			// attribute becomes "A,B".
			if (attriubuteName != null && val != null) {
				// Simple attribute setting
				QName qn = new QName(attriubuteName, actionEl.getNamespace());
				String existingVal = actionEl.attributeValue(qn);
				if (existingVal != null)
					val = existingVal + "," + val;
				actionEl.addAttribute(qn, val);
			}

			if (connectionInfo.getKnxGroup() == nextobj) {
				ModelNode modelNode = (ModelNode) nextobj;
				if (((ValueNode) nextobj).isEditable()) {
					attriubuteName = "knxGroup";
					val = ((ValueNode) nextobj).toText();
					continue;
				}
			} else if (connectionInfo.getTitle() == nextobj) {
				ModelNode modelNode = (ModelNode) nextobj;
				if (((ValueNode) nextobj).isEditable()) {
					attriubuteName = "title";
					val = ((ValueNode) nextobj).toText();
					continue;
				}
			} else if (connectionInfo.getArtist() == nextobj) {
				ModelNode modelNode = (ModelNode) nextobj;
				if (((ValueNode) nextobj).isEditable()) {
					attriubuteName = "artist";
					val = ((ValueNode) nextobj).toText();
					continue;
				}
			}
			// Reached by a child that matches none of the three values, or by a matching one that
			// is not editable; clearing the pending name means nothing is written for it.
			attriubuteName = null;
		}

		// Flushes a pair recorded from the last child, which no later iteration would write.
		if (attriubuteName != null) {
			String existingVal = actionEl.attributeValue(attriubuteName);
			if (existingVal != null)
				val = existingVal + "," + val;
			actionEl.addAttribute(attriubuteName, val);
		}
		return actionEl;
	}

	public static void readInfoElement(KnxPlaybackInfo info, Element subsys, String path) {
		if (info == null) {
			info = FormXmlMapper.createKnxPlaybackInfo(null);
		}

		// Attributes are copied first because matched ones are removed from subsys while the loop
		// runs.
		Iterator<Object> itorIterate = new LinkedList<Object>(subsys.attributes()).iterator();
		while (itorIterate.hasNext()) {
			Attribute attOBj = (Attribute) itorIterate.next();
			String name = qualifiedName(attOBj.getQName());
			String tagNode = attOBj.getText();

			if (name.equals("knxGroup")) {
				info.setKnxGroup(new IntValue(info, tagNode));
				subsys.remove(attOBj);
			} else if (name.equals("title")) {
				info.setTitle(new StringValue(info, tagNode));
				subsys.remove(attOBj);
			} else if (name.equals("artist")) {
				info.setArtist(new StringValue(info, tagNode));
				subsys.remove(attOBj);
			} else if (!attOBj.getQName().equals(XmlConstants.XSI_TYPE)) {
				// xsi:type is passed over silently; any other unrecognised attribute is reported
				// on standard output and kept on the element.
				System.out.println(info.getClass() + " !!! Unknown attribute -" + name + "- at " + path);
			}
		}

		OperationAwareModel.applyName(info, subsys, path);
	}
}
