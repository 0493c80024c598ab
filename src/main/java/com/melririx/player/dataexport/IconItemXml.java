/*
 * Writes and reads the icon, identifier, short description and show-source flag of an
 * AbstractDataSource as XML attributes. toElement gets its element from
 * OperationAwareModel.ensureElement and adds one attribute per editable matching child, writing
 * each on the next pass or after the loop. fromElement rebuilds those children as string and
 * boolean values and removes the consumed attributes. It prints any other attribute except
 * xsi:type to standard output and finishes with OperationAwareModel.applyName.
 */
package com.melririx.player.dataexport;

import app.model.GenericElement;
import app.model.ModelNode;
import app.model.value.BooleanValue;
import app.model.value.StringValue;
import app.model.value.ValueNode;
import app.xml.XmlConstants;
import com.melririx.player.config.OperationAwareModel;
import com.melririx.player.xml.binding.ElementBinders;
import com.melririx.player.media.model.AbstractDataSource;

public class IconItemXml extends AbstractDataSource {

	public IconItemXml(GenericElement newGenericElement) {
		super(newGenericElement);
	}

	public static org.dom4j.Element toElement(
			AbstractDataSource abstractDataSource,
			org.dom4j.Element templateElement,
			java.lang.String xpathExpression0) {
		// This writer adds no type attribute of its own, unlike the data-source writers that use
		// ElementBinders.save.
		org.dom4j.Element rootElement = OperationAwareModel
				.ensureElement(abstractDataSource, templateElement,
						xpathExpression0);
		java.util.List children0 = new java.util.LinkedList(abstractDataSource
				.getChildren());
		java.util.Iterator iter0 = children0.iterator();
		java.lang.String lastAttributeName = null;
		java.lang.String lastAttributeValue = null;
		while(iter0.hasNext()) {
			// write the attribute collected in the previous step, appending to an existing value
			if(lastAttributeName != null && lastAttributeValue != null) {
				// The name is built without the element's namespace, so these attributes are
				// written unqualified.
				org.dom4j.QName newAttributeName = new org.dom4j.QName(
						lastAttributeName);
				java.lang.String oldValue = rootElement
						.attributeValue(newAttributeName);
				if(oldValue != null) {
					lastAttributeValue = oldValue + "," + lastAttributeValue;
				}
				rootElement.addAttribute(newAttributeName, lastAttributeValue);
			}
			Object child = iter0.next();
			// Identity picks out this model's own node, and the cast runs only after a match, so
			// no other child is cast; children that are not editable are skipped.
			if(abstractDataSource.getIcon() == child
					&& ((ValueNode) child).isEditable()) {
				lastAttributeName = "icon";
				lastAttributeValue = ((ValueNode) child)
						.toText();
			} else if(abstractDataSource.getIdentifier() == child
					&& ((ValueNode) child).isEditable()) {
				lastAttributeName = "identifier";
				lastAttributeValue = ((ValueNode) child)
						.toText();
			} else if(abstractDataSource.getShortDescription() == child
					&& ((ValueNode) child).isEditable()) {
				lastAttributeName = "shortDescription";
				lastAttributeValue = ((ValueNode) child)
						.toText();
			} else if(abstractDataSource.getShowSource() == child
					&& ((ValueNode) child).isEditable()) {
				lastAttributeName = "showSource";
				lastAttributeValue = ((ValueNode) child)
						.toText();
			} else {
				// Only the name is cleared, which is enough because every write checks the name.
				lastAttributeName = null;
			}
		}
		// The last matched child is written here; for example, if showSource is the last child,
		// its text is added only at this point.
		if(lastAttributeName != null) {
			java.lang.String oldValue = rootElement
					.attributeValue(lastAttributeName);
			java.lang.String newValue = oldValue != null ? oldValue + ","
					+ lastAttributeValue : lastAttributeValue;
			rootElement.addAttribute(lastAttributeName, newValue);
		}
		return rootElement;
	}

	public static void fromElement(
			AbstractDataSource currentModel,
			org.dom4j.Element rootElement, java.lang.String xpathExpression0) {
		if(currentModel == null) {
			currentModel = ElementBinders.createAbstractDataSource(null);
		}
		// A copy is iterated because consumed attributes are removed from the element inside the
		// loop.
		java.util.List attributes0 = new java.util.LinkedList(rootElement
				.attributes());
		java.util.Iterator iter0 = attributes0.iterator();
		while(iter0.hasNext()) {
			org.dom4j.Attribute attribute0 = (org.dom4j.Attribute) iter0
					.next();
			java.lang.String name0 = qualifiedName(attribute0.getQName());
			java.lang.String value0 = attribute0.getText();
			if(name0.equals("icon")) {
				currentModel.setIcon(new StringValue(currentModel, value0));
				rootElement.remove(attribute0);
			} else if(name0.equals("identifier")) {
				currentModel
						.setIdentifier(new StringValue(currentModel, value0));
				rootElement.remove(attribute0);
			} else if(name0.equals("shortDescription")) {
				currentModel.setShortDescription(new StringValue(currentModel,
						value0));
				rootElement.remove(attribute0);
			} else if(name0.equals("showSource")) {
				// showSource is the only attribute parsed as a BooleanValue; the other three
				// become StringValue.
				currentModel.setShowSource(new BooleanValue(currentModel,
						value0));
				rootElement.remove(attribute0);
			} else if(!attribute0.getQName().equals(
					XmlConstants.XSI_TYPE)) {
				System.out.println(currentModel.getClass() + " !!! Unknown attribute -" + name0 + "- at "
						+ xpathExpression0);
			}
		}
		// This runs after the known attributes have been consumed and removed.
		OperationAwareModel.applyName(currentModel, rootElement,
				xpathExpression0);
	}
}
