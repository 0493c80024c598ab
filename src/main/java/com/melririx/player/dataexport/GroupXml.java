/*
 * Maps a ContinuousStreamDataSource to XML and back with no attributes of its own. Both directions
 * defer to ElementBinders, which treats the source as an AbstractDataSource, and saving adds a
 * type attribute only when a template element is supplied. Linking runs the inherited propagate
 * first, then IconItemXml.propagate on this source.
 */
package com.melririx.player.dataexport;

import app.model.GenericElement;
import app.model.NodeLocator;
import com.melririx.player.xml.binding.ElementBinders;
import com.melririx.player.media.model.AbstractDataSource;
import com.melririx.player.media.model.ContinuousStreamDataSource;

public class GroupXml extends ContinuousStreamDataSource {

	public GroupXml(GenericElement newGenericElement) {
		super(newGenericElement);
	}

	public static org.dom4j.Element toElement(
			ContinuousStreamDataSource continuousStreamDataSource,
			org.dom4j.Element templateElement,
			java.lang.String xpathExpression0) {
		// A non-null template marks a skeleton fill, the only case that gets the type attribute.
		boolean isSkeletonRequested0 = templateElement != null;
		org.dom4j.Element rootElement = ElementBinders
				.save(
						(AbstractDataSource) continuousStreamDataSource,
						templateElement, xpathExpression0);
		if(isSkeletonRequested0) {
			continuousStreamDataSource
					.addTypeAttribute(rootElement, continuousStreamDataSource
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
			ContinuousStreamDataSource parentModel2) {
		IconItemXml.propagate(source, target, parentModel2);
	}

	public static void fromElement(
			ContinuousStreamDataSource currentModel,
			org.dom4j.Element rootElement, java.lang.String xpathExpression0) {
		// With no model given, a new ContinuousStreamDataSource receives whatever load reads.
		if(currentModel == null) {
			currentModel = ElementBinders.createContinuousStreamDataSource(null);
		}
		ElementBinders
				.load(
						(AbstractDataSource) currentModel,
						rootElement, xpathExpression0);
	}
}
