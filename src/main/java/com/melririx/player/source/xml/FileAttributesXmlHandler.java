/*
 * Writes and reads the filename, extension and infoUrl values of a sample data source as
 * attributes on its XML element. ensureElement lets ElementBinders save the element, then turns
 * each editable matching child into an attribute. parseAttributes does the reverse: it moves those
 * attributes into the context and removes them before ElementBinders.load handles the rest.
 * propagate links the locators through IconItemXml after the superclass has run.
 */
package com.melririx.player.source.xml;

import app.model.GenericElement;
import app.model.ModelNode;
import app.model.NodeLocator;

import app.model.value.StringValue;
import app.model.value.ValueNode;

import app.xml.XmlConstants;

import com.melririx.player.dataexport.IconItemXml;
import com.melririx.player.c.b.a.sample.SampleDataSource;
import com.melririx.player.xml.binding.ElementBinders;
import com.melririx.player.xml.binding.source.media.form.FormBinder;

import java.util.Iterator;
import java.util.LinkedList;
import java.util.List;

import org.dom4j.Element;
import org.dom4j.QName;

public class FileAttributesXmlHandler extends SampleDataSource{
	public FileAttributesXmlHandler(GenericElement aModelElement) {
		super(aModelElement);
	}

	public static Element ensureElement(SampleDataSource context, Element root, String path) {
		// Captured before saving, so the type attribute is only added when the caller passed a
		// root element.
		boolean canAttachType = root!=null;
		Element element = ElementBinders.save(context, root, path);
		if(canAttachType) context.addTypeAttribute(element, context.getDefaultQName().getName());
		List children;

		String htmlAttributeName = null;
		String htmlAttributeValue = null;
		children = new LinkedList(context.getChildren());
		// Each pass first writes the name and value found on the previous pass, so a child's
		// attribute is emitted one iteration late and the last one is written after the loop.
		for(Iterator i=children.iterator();i.hasNext();) {
			// write the attribute collected from the previous child
			if(htmlAttributeName!=null&&htmlAttributeValue!=null) {
				QName htmlAttributeQName = new QName(htmlAttributeName, element.getNamespace());
				String oldAttributeValue = element.attributeValue(htmlAttributeQName);
				// An attribute already on the element is extended rather than replaced: an
				// existing filename of "x" plus a child text of "a" becomes "x,a".
				if(oldAttributeValue!=null) { htmlAttributeValue = oldAttributeValue + "," + htmlAttributeValue; }
				element.addAttribute(htmlAttributeQName, htmlAttributeValue);
			}
			Object childObj = i.next();
			if(context.getFilenameNode()==childObj) {
				ModelNode child = (ModelNode)childObj;
				// Non-editable matching children, like unmatched ones, clear the pending name so
				// nothing is written for them.
				if(((ValueNode)childObj).isEditable()) {
					htmlAttributeName = "filename";
					htmlAttributeValue = ((ValueNode)childObj).toText();
				} else htmlAttributeName = null;
			} else if(context.getExtensionNode()==childObj) {
				ModelNode child = (ModelNode)childObj;
				if(((ValueNode)childObj).isEditable()) {
					htmlAttributeName = "extension";
					htmlAttributeValue = ((ValueNode)childObj).toText();
				} else htmlAttributeName = null;
			} else if(context.getInfoUrlNode()==childObj) {
				ModelNode child = (ModelNode)childObj;
				if(((ValueNode)childObj).isEditable()) {
					htmlAttributeName = "infoUrl";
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
		// Forwards the change to propagate, then connects the locators through IconItemXml.
		super.propagate(parentLocator, childLocator);
		FileAttributesXmlHandler.connectAll(parentLocator,childLocator,this);
	}

	public static final void connectAll(NodeLocator parentLocator, NodeLocator childLocator, SampleDataSource originContext) {
		IconItemXml.propagate(parentLocator, childLocator, originContext);
	}

	public static void parseAttributes(SampleDataSource context, Element element, String path) {
		if(context==null) {
			// Without a context, a new one from FormBinder.create is filled instead.
			context = FormBinder.create(null);
		}
		// The attributes are copied first so that removing them inside the loop does not disturb
		// the iteration.
		List subAttributes = new LinkedList(element.attributes());
		for(Iterator i=subAttributes.iterator();i.hasNext();) {
			org.dom4j.Attribute subAttribute = (org.dom4j.Attribute)i.next();
			String subName = qualifiedName(subAttribute.getQName());
			String subValue = subAttribute.getText();
			if(subName.equals("filename")) {
				context.setFilename(new StringValue(context, subValue));
				// Consumed attributes are removed so that ElementBinders.load below does not see
				// them again.
				element.remove(subAttribute);
			} else if(subName.equals("extension")) {
				context.setExtension(new StringValue(context, subValue));
				element.remove(subAttribute);
			} else if(subName.equals("infoUrl")) {
				context.setInfoUrl(new StringValue(context, subValue));
				element.remove(subAttribute);
			} else if(subAttribute.getQName().equals(XmlConstants.XSI_TYPE)) {
			}
		}
		ElementBinders.load(context, element, path);
	}
}
