/*
 * Saves and loads a sample group data source through ElementBinders with no attributes of its own,
 * adding the type attribute on save only when a root element is passed. propagate calls the
 * superclass and then links the parent and child locators through IconItemXml.
 */
package com.melririx.player.source.xml;

import app.model.GenericElement;
import app.model.NodeLocator;

import com.melririx.player.dataexport.IconItemXml;
import com.melririx.player.c.b.a.sample.SampleGroupDataSource;
import com.melririx.player.xml.binding.ElementBinders;
import com.melririx.player.xml.binding.source.media.form.FormBinder;

import org.dom4j.Element;

public class PlainDataSourceXmlHandler extends SampleGroupDataSource{
	public PlainDataSourceXmlHandler(GenericElement aModelElement) {
		super(aModelElement);
	}

	public static Element buildElement(SampleGroupDataSource context, Element root, String path) {
		boolean canAttachType = root!=null;
		Element element = ElementBinders.save(context, root, path);
		if(canAttachType) context.addTypeAttribute(element, context.getDefaultQName().getName());

		return element;
	}

	@Override
	public void propagate (NodeLocator parentLocator, NodeLocator childLocator) {
		super.propagate(parentLocator, childLocator);
		PlainDataSourceXmlHandler.connectAll(parentLocator,childLocator,this);
	}

	public static final void connectAll(NodeLocator parentLocator, NodeLocator childLocator, SampleGroupDataSource originContext) {
		IconItemXml.propagate(parentLocator, childLocator, originContext);
	}

	public static void parseAttributes(SampleGroupDataSource context, Element element, String path) {
		if(context==null) {
			// With no context given, a new group from FormBinder.createGroup is loaded instead.
			context = FormBinder.createGroup(null);
		}
		ElementBinders.load(context, element, path);
	}
}
