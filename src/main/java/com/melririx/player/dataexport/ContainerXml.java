/*
 * Maps an AirPlayDataSource to XML and back without adding attributes of its own. toElement and
 * fromElement defer to ElementBinders, which handles the item as an AbstractDataSource, and
 * toElement adds a type attribute only when filling a template element. After loading, propagate
 * runs the inherited linking and then hands this source to IconItemXml.propagate.
 */
package com.melririx.player.dataexport;

import app.model.GenericElement;
import app.model.NodeLocator;
import com.melririx.player.xml.binding.ElementBinders;
import com.melririx.player.media.model.AbstractDataSource;
import com.melririx.player.media.model.AirPlayDataSource;

public class ContainerXml extends AirPlayDataSource {

	public ContainerXml(GenericElement newGenericElement) {
		super(newGenericElement);
	}

	public static org.dom4j.Element toElement(
			AirPlayDataSource airPlayDataSource,
			org.dom4j.Element templateElement,
			java.lang.String xpathExpression0) {
		// Only a supplied template element leads to the type attribute being added.
		boolean isSkeletonRequested0 = templateElement != null;
		org.dom4j.Element rootElement = ElementBinders
				.save(
						(AbstractDataSource) airPlayDataSource,
						templateElement, xpathExpression0);
		if(isSkeletonRequested0) {
			airPlayDataSource.addTypeAttribute(rootElement, airPlayDataSource
					.getDefaultQName().getName());
		}
		return rootElement;
	}

	@Override
	public void propagate(NodeLocator source, NodeLocator target) {
		super.propagate(source, target);
		linkAll(source, target, this);
	}

	public static final void linkAll(NodeLocator source,
			NodeLocator target,
			AirPlayDataSource parentModel2) {
		IconItemXml.propagate(source, target, parentModel2);
	}

	public static void fromElement(
			AirPlayDataSource currentModel,
			org.dom4j.Element rootElement, java.lang.String xpathExpression0) {
		// A null model is replaced by a new AirPlayDataSource, so load always has a model to fill.
		if(currentModel == null) {
			currentModel = ElementBinders.createAirPlayDataSource(null);
		}
		ElementBinders
				.load(
						(AbstractDataSource) currentModel,
						rootElement, xpathExpression0);
	}
}
