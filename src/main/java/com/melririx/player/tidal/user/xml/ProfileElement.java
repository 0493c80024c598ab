/*
 * Converts a TidalDataSource profile model to and from a dom4j element that stores its editorial
 * type, genre, mood and two boolean display options as attributes. toElement lets
 * ElementBinders.save build the base element and then writes the values. fromElement reads them
 * back, mapping editorialType through FeaturedType.fromLabel. It removes each attribute it reads
 * and hands the rest of the element to ElementBinders.load. propagate calls the superclass first
 * and then GroupXml.linkAll.
 */
package com.melririx.player.tidal.user.xml;

import java.util.Iterator;
import java.util.LinkedList;

import org.dom4j.Attribute;
import org.dom4j.Element;
import org.dom4j.QName;

import app.model.GenericElement;
import app.model.NodeLocator;
import app.model.value.BooleanValue;
import app.model.value.StringValue;
import app.model.value.ValueNode;
import app.xml.XmlConstants;
import com.melririx.player.dataexport.GroupXml;
import com.melririx.player.tidal.FeaturedType;
import com.melririx.player.tidal.TidalDataSource;
import com.melririx.player.xml.binding.source.media.chart.ChartBinder;
import com.melririx.player.xml.binding.ElementBinders;

public class ProfileElement extends TidalDataSource{
	public ProfileElement(GenericElement parent) {
		super(parent);
	}

	public static Element toElement(TidalDataSource model, Element elem, String path) {
		// xsi:type is added only when the caller passed in an existing element. A null element
		// lets ElementBinders.save create one, and that element stays untyped.
		boolean typed = elem != null;
		// bind with super class
		elem = ElementBinders.save(model, elem, path);
		if (typed) {
			//add xsi:type
			model.addTypeAttribute(elem, model.getDefaultQName().getName());
		}
		// bind sub attributes
		Iterator xita = new LinkedList(model.getChildren()).iterator();
		String pendingName = null;
		String pendingValue = null;
		// Each matched child is held as pending and written at the start of the next pass. An
		// unmatched or non-editable child clears the pending name. For children genre "rock",
		// other, mood "calm": pass two writes genre="rock", and the block after the loop writes
		// mood="calm".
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
			// editorialType skips the editable check and takes its text from toString, so it is
			// queued whenever the child matches. fromElement turns that text back into a value
			// through FeaturedType.fromLabel.
			if (model.getEditorialType() == child) {
				pendingName = "editorialType";
				pendingValue = child.toString();
			} else if (model.getGenre() == child) {
				pendingName = null;
				if (((ValueNode)child).isEditable()) {
					pendingName = "genre";
					pendingValue = ((ValueNode)child).toText();
				}
			} else if (model.getSortFavoriteAlbumsByArtist() == child) {
				pendingName = null;
				if (((ValueNode)child).isEditable()) {
					pendingName = "sortFavoriteAlbumsByArtist";
					pendingValue = ((ValueNode)child).toText();
				}
			} else if (model.getShowRestrictionInfo() == child) {
				pendingName = null;
				if (((ValueNode)child).isEditable()) {
					pendingName = "showRestrictionInfo";
					pendingValue = ((ValueNode)child).toText();
				}
			} else if (model.getMood() == child) {
				pendingName = null;
				if (((ValueNode)child).isEditable()) {
					pendingName = "mood";
					pendingValue = ((ValueNode)child).toText();
				}
			} else {
				pendingName = null;
			}
		}
		// Writes the value held from the last child. This write looks up the attribute by its
		// plain name, not by a namespaced QName.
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
	
	/**
	 * Profiles propagate through GroupXml.linkAll, not through IdentifiedElement as the other
	 * binders in this package do.
	 */
	public static final void copyAttributes(NodeLocator from, NodeLocator to, TidalDataSource model) {
		GroupXml.linkAll(from, to, model);
	}

	public static void fromElement(TidalDataSource targetModel, Element elem, String path) {
		if (targetModel == null) {
			targetModel = ChartBinder.createDataSource(null);
		}
		// The attributes are copied because matched ones are removed from elem inside the loop.
		// Unmatched attributes and xsi:type stay on the element.
		Iterator axit = new LinkedList(elem.attributes()).iterator();
		while(axit.hasNext()) {
			Attribute xa = (Attribute)axit.next();
			QName qxa = xa.getQName();
			String xa_name = qualifiedName(qxa);
			String value = xa.getText();
			// process value attributes
			if (xa_name.equals("editorialType")) {
				targetModel.setEditorialType(FeaturedType.fromLabel(value));
				elem.remove(xa);
			} else if (xa_name.equals("genre")) {
				targetModel.setGenre(new StringValue(targetModel, value));
				elem.remove(xa);
			} else if (xa_name.equals("sortFavoriteAlbumsByArtist")) {
				targetModel.setSortFavoriteAlbumsByArtist(new BooleanValue(targetModel, value));
				elem.remove(xa);
			} else if (xa_name.equals("showRestrictionInfo")) {
				targetModel.setShowRestrictionInfo(new BooleanValue(targetModel, value));
				elem.remove(xa);
			} else if (xa_name.equals("mood")) {
				targetModel.setMood(new StringValue(targetModel, value));
				elem.remove(xa);
			// process extended type attributes
			} else if (qxa.equals(XmlConstants.XSI_TYPE)) {
				// ignore previously found
			}
		}
		// Runs after the loop, so ElementBinders.load sees only the attributes this method did not
		// consume.
		ElementBinders.load(targetModel, elem, path);
	}
}
