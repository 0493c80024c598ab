/*
 * Writes and reads the frequency of a sine data source as an XML attribute. buildElement saves the
 * element through ElementBinders, then adds a frequency attribute when the frequency child is
 * editable. parseAttributes moves a frequency attribute into the context as an IntValue and
 * removes it before ElementBinders.load processes what remains. propagate runs the superclass
 * first and then connects the locators through IconItemXml.
 */
package com.melririx.player.source.xml;

import app.model.GenericElement;
import app.model.ModelNode;
import app.model.NodeLocator;

import app.model.value.IntValue;
import app.model.value.ValueNode;

import app.xml.XmlConstants;

import com.melririx.player.dataexport.IconItemXml;
import com.melririx.player.c.b.a.sample.SineDataSource;
import com.melririx.player.xml.binding.ElementBinders;
import com.melririx.player.xml.binding.source.media.form.FormBinder;

import java.util.Iterator;
import java.util.LinkedList;
import java.util.List;

import org.dom4j.Element;
import org.dom4j.QName;

public class FrequencyAttributeXmlHandler extends SineDataSource{
	public FrequencyAttributeXmlHandler(GenericElement aModelElement) {
		super(aModelElement);
	}

	public static Element buildElement(SineDataSource context, Element root, String path) {
		// Read before saving, so the type attribute is added only when a root element was given.
		boolean canAttachType = root!=null;
		Element element = ElementBinders.save(context, root, path);
		if(canAttachType) context.addTypeAttribute(element, context.getDefaultQName().getName());
		List children;

		String htmlAttributeName = null;
		String htmlAttributeValue = null;
		children = new LinkedList(context.getChildren());
		// The attribute found on one pass is written at the start of the next, and the one from
		// the final child after the loop; only the child that is the frequency node sets a name.
		for(Iterator i=children.iterator();i.hasNext();) {
			// write the attribute collected from the previous child
			if(htmlAttributeName!=null&&htmlAttributeValue!=null) {
				QName htmlAttributeQName = new QName(htmlAttributeName, element.getNamespace());
				String oldAttributeValue = element.attributeValue(htmlAttributeQName);
				// An existing frequency attribute keeps its value and gets the new one appended
				// after a comma, so "440" followed by "880" gives "440,880".
				if(oldAttributeValue!=null) { htmlAttributeValue = oldAttributeValue + "," + htmlAttributeValue; }
				element.addAttribute(htmlAttributeQName, htmlAttributeValue);
			}
			Object childObj = i.next();
			if(context.getFrequency()==childObj) {
				ModelNode child = (ModelNode)childObj;
				if(((ValueNode)childObj).isEditable()) {
					htmlAttributeName = "frequency";
					htmlAttributeValue = ((ValueNode)childObj).toText();
				} else htmlAttributeName = null;
			} else {
				htmlAttributeName = null;
			}
		}
		if(htmlAttributeName!=null) {
			String oldAttributeValue = element.attributeValue(htmlAttributeName);
			if(oldAttributeValue!=null) { htmlAttributeValue = oldAttributeValue + "," + htmlAttributeValue; }
			element.addAttribute(htmlAttributeName, htmlAttributeValue);
		}
		return element;
	}

	@Override
	public void propagate (NodeLocator parentLocator, NodeLocator childLocator) {
		super.propagate(parentLocator, childLocator);
		FrequencyAttributeXmlHandler.connectAll(parentLocator,childLocator,this);
	}

	public static final void connectAll(NodeLocator parentLocator, NodeLocator childLocator, SineDataSource originContext) {
		IconItemXml.propagate(parentLocator, childLocator, originContext);
	}

	public static void parseAttributes(SineDataSource context, Element element, String path) {
		if(context==null) {
			context = FormBinder.createSine(null);
		}
		// Iterating over a copy lets the matched attribute be removed from the element inside the
		// loop.
		List subAttributes = new LinkedList(element.attributes());
		for(Iterator i=subAttributes.iterator();i.hasNext();) {
			org.dom4j.Attribute subAttribute = (org.dom4j.Attribute)i.next();
			String subName = qualifiedName(subAttribute.getQName());
			String subValue = subAttribute.getText();
			if(subName.equals("frequency")) {
				// The raw attribute text goes to IntValue unchanged; the attribute is then removed
				// so the generic load does not handle it.
				context.setFrequency(new IntValue(context, subValue));
				element.remove(subAttribute);
			} else if(subAttribute.getQName().equals(XmlConstants.XSI_TYPE)) {
			}
		}
		ElementBinders.load(context, element, path);
	}
}
