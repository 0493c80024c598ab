/*
 * Converts a TidalGenre model to and from a dom4j element that stores its title, link and cover
 * values as attributes. toElement lets ChartBinder.save build the base element and then writes
 * each editable value node as an attribute. fromElement reads those attributes into StringValue
 * nodes, removes them and passes the rest of the element to ChartBinder.load. propagate calls the
 * superclass first and then IdentifiedElement's propagation.
 */
package com.melririx.player.tidal.user.xml;

import java.util.Iterator;
import java.util.LinkedList;

import org.dom4j.Attribute;
import org.dom4j.Element;
import org.dom4j.QName;

import app.model.GenericElement;
import app.model.NodeLocator;
import app.model.value.StringValue;
import app.model.value.ValueNode;
import app.xml.XmlConstants;
import com.melririx.player.tidal.TidalGenre;
import com.melririx.player.tidal.TidalItem;
import com.melririx.player.xml.binding.source.media.chart.ChartBinder;

public class AlbumElement extends TidalGenre{
	public AlbumElement(GenericElement parent) {
		super(parent);
	}

	public static Element toElement(TidalGenre model, Element elem, String path) {
		// xsi:type is added only when the caller passed in an existing element. A null element
		// lets ChartBinder.save create one, and that element stays untyped.
		boolean typed = elem != null;
		// bind with super class
		elem = ChartBinder.save((TidalItem)model, elem, path);
		if (typed) {
			//add xsi:type
			model.addTypeAttribute(elem, model.getDefaultQName().getName());
		}
		// bind sub attributes
		Iterator xita = new LinkedList(model.getChildren()).iterator();
		String pendingName = null;
		String pendingValue = null;
		// Each matched editable child is held as pending and written at the start of the next
		// pass. A non-editable or unmatched child clears the pending name, so nothing is written
		// for it. For children title "X", other, cover "Y": pass two writes title="X", and the
		// block after the loop writes cover="Y".
		while (xita.hasNext()) {
			// write value from previous loop
			if (pendingName != null && pendingValue != null) {
				// An attribute that is already present is extended, not replaced: an existing "a"
				// plus a pending "b" becomes "a,b".
				QName qna = new QName(pendingName, elem.getNamespace());
				String attval = elem.attributeValue(qna);
				String xav = (attval != null ? attval + "," : "") + pendingValue;
				elem.addAttribute(qna, xav);
			}
			Object child = xita.next();
			if (model.getTitleNode() == child) {
				pendingName = null;
				if (((ValueNode)child).isEditable()) {
					pendingName = "title";
					pendingValue = ((ValueNode)child).toText();
				}
			} else if (model.getLinkNode() == child) {
				pendingName = null;
				if (((ValueNode)child).isEditable()) {
					pendingName = "link";
					pendingValue = ((ValueNode)child).toText();
				}
			} else if (model.getCoverNode() == child) {
				pendingName = null;
				if (((ValueNode)child).isEditable()) {
					pendingName = "cover";
					pendingValue = ((ValueNode)child).toText();
				}
			} else {
				pendingName = null;
			}
		}
		// Writes the value held from the last child, which no later pass of the loop could write.
		if (pendingName != null) {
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
	
	public static final void copyAttributes(NodeLocator from, NodeLocator to, TidalGenre model) {
		IdentifiedElement.propagate(from, to, model);
	}

	public static void fromElement(TidalGenre targetModel, Element elem, String path) {
		if (targetModel == null) {
			targetModel = ChartBinder.createGenre(null);
		}
		// The attributes are copied first because matched ones are removed from elem inside the
		// loop. Removed attributes are hidden from the later ChartBinder.load, while unmatched
		// ones and xsi:type stay for it.
		Iterator axit = new LinkedList(elem.attributes()).iterator();
		while(axit.hasNext()) {
			Attribute xa = (Attribute)axit.next();
			QName qxa = xa.getQName();
			String xa_name = qualifiedName(qxa);
			String value = xa.getText();
			// process string attributes
			if (xa_name.equals("title")) {
				targetModel.setTitleNode(new StringValue(targetModel, value));
				elem.remove(xa);
			} else if (xa_name.equals("link")) {
				targetModel.setLinkNode(new StringValue(targetModel, value));
				elem.remove(xa);
			} else if (xa_name.equals("cover")) {
				targetModel.setCoverNode(new StringValue(targetModel, value));
				elem.remove(xa);
			// process extended type attributes
			} else if (qxa.equals(XmlConstants.XSI_TYPE)) {
				// ignore previously found
			}
		}
		ChartBinder.load((TidalItem)targetModel, elem, path);
	}
}
