/*
 * Converts a TidalItem to and from a dom4j element whose only own attribute is identifier.
 * toElement gets its base element from OperationAwareModel.ensureElement and adds the editable
 * identifier value. fromElement reads identifier into a StringValue, removes it from the element
 * and ends with OperationAwareModel.applyName.
 */
package com.melririx.player.tidal.user.xml;

import com.melririx.player.config.OperationAwareModel;

import java.util.Iterator;
import java.util.LinkedList;

import org.dom4j.Attribute;
import org.dom4j.Element;
import org.dom4j.QName;

import app.model.GenericElement;
import app.model.ModelNode;
import app.model.value.StringValue;
import app.model.value.ValueNode;
import app.xml.XmlConstants;
import com.melririx.player.tidal.TidalItem;
import com.melririx.player.xml.binding.source.media.chart.ChartBinder;

public class IdentifiedElement extends TidalItem{
	public IdentifiedElement(GenericElement parent) {
		super(parent);
	}

	public static Element toElement(TidalItem model, Element elem, String path) {
		// bind with super class
		elem = OperationAwareModel.ensureElement(model, elem, path);
		// bind sub attributes
		Iterator xita = new LinkedList(model.getChildren()).iterator();
		String pendingName = null;
		String pendingValue = null;
		// The identifier is held as pending and written on the next pass or after the loop. It is
		// joined with a comma to any identifier attribute already on the element, so "a" plus "b"
		// becomes "a,b".
		while (xita.hasNext()) {
			// write value from previous loop
			if (pendingName != null && pendingValue != null) {
				QName qna = new QName(pendingName, elem.getNamespace());
				String attval = elem.attributeValue(qna);
				String xav = (attval != null ? attval + "," : "") + pendingValue;
				elem.addAttribute(qna, xav);
			}
			Object child = xita.next();
			if (model.getIdentifierNode() == child) {
				pendingName = null;
				if (((ValueNode)child).isEditable()) {
					pendingName = "identifier";
					pendingValue = ((ValueNode)child).toText();
				}
			} else {
				pendingName = null;
			}
		}
		if (pendingName != null) {
			String attval = elem.attributeValue(pendingName);
			String xav = attval != null ? attval + "," + pendingValue : pendingValue;
			elem.addAttribute(pendingName, xav);
		}
		return elem;
	}
	
	
	public static void fromElement(TidalItem targetModel, Element elem, String path) {
		if (targetModel == null) {
			targetModel = ChartBinder.createItem(null);
		}
		// Iterating a copied list lets the identifier attribute be removed from elem while the
		// loop runs.
		Iterator axit = new LinkedList(elem.attributes()).iterator();
		while(axit.hasNext()) {
			Attribute xa = (Attribute)axit.next();
			QName qxa = xa.getQName();
			String xa_name = qualifiedName(qxa);
			// Unlike the other binders here, this one reports every attribute other than
			// identifier and xsi:type on standard output, with the model class and path. The
			// attribute still stays on the element.
			String value = xa.getText();
			// process string attributes
			if (xa_name.equals("identifier")) {
				targetModel.setIdentifierNode(new StringValue(targetModel, value));
				elem.remove(xa);
				// process extended type attributes
			} else if (qxa.equals(XmlConstants.XSI_TYPE)) {
				// ignore previously found
			} else {
				// unknown attribute
				System.out.println("" + (targetModel.getClass()) + " !!! Unknown attribute -" + xa_name + "- at " + path);
			}
		}
		// Runs after the attribute loop, so applyName sees the element without its identifier
		// attribute.
		OperationAwareModel.applyName((ModelNode)targetModel, elem, path);
	}
}
