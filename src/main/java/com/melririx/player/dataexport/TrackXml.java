/*
 * Writes and reads the name, artwork path and identifier of an AbstractMediaItem as XML
 * attributes. ensureElement takes its element from OperationAwareModel.ensureElement and adds each
 * editable matching child as an attribute in the element's namespace, recording it on one pass and
 * writing it on the next. fromElement turns those attributes back into value children, removes
 * them, prints any unknown attribute except xsi:type, and ends with OperationAwareModel.applyName.
 */
package com.melririx.player.dataexport;

import app.model.GenericElement;
import app.model.ModelNode;
import app.model.value.LongValue;
import app.model.value.StringValue;
import app.model.value.ValueNode;
import app.xml.XmlConstants;
import com.melririx.player.config.OperationAwareModel;
import com.melririx.player.xml.binding.ElementBinders;
import com.melririx.player.media.model.AbstractMediaItem;

public class TrackXml extends AbstractMediaItem {

	public TrackXml(GenericElement newGenericElement) {
		super(newGenericElement);
	}

	public static org.dom4j.Element ensureElement(
			AbstractMediaItem abstractMediaItem,
			org.dom4j.Element templateElement,
			java.lang.String xpathExpression0) {
		org.dom4j.Element rootElement = OperationAwareModel
				.ensureElement(abstractMediaItem, templateElement,
						xpathExpression0);
		java.util.List children0 = new java.util.LinkedList(abstractMediaItem
				.getChildren());
		java.util.Iterator iter0 = children0.iterator();
		java.lang.String lastAttributeName = null;
		java.lang.String lastAttributeValue = null;
		while(iter0.hasNext()) {
			// write the attribute collected in the previous step, appending to an existing value
			if(lastAttributeName != null && lastAttributeValue != null) {
				// Attributes here carry the root element's namespace, so a lookup of the existing
				// value uses the same qualified name.
				org.dom4j.QName newAttributeName = new org.dom4j.QName(
						lastAttributeName, rootElement.getNamespace());
				java.lang.String oldValue = rootElement
						.attributeValue(newAttributeName);
				if(oldValue != null) {
					lastAttributeValue = oldValue + "," + lastAttributeValue;
				}
				rootElement.addAttribute(newAttributeName, lastAttributeValue);
			}
			Object child = iter0.next();
			// Matching is by identity with the model's own node; the cast runs only after a match,
			// and children that are not editable are left out.
			if(abstractMediaItem.getName() == child
					&& ((ValueNode) child).isEditable()) {
				lastAttributeName = "name";
				lastAttributeValue = ((ValueNode) child)
						.toText();
			} else if(abstractMediaItem.getArtworkPath() == child
					&& ((ValueNode) child).isEditable()) {
				lastAttributeName = "artworkPath";
				lastAttributeValue = ((ValueNode) child)
						.toText();
			} else if(abstractMediaItem.getIdentifier() == child
					&& ((ValueNode) child).isEditable()) {
				lastAttributeName = "identifier";
				lastAttributeValue = ((ValueNode) child)
						.toText();
			} else {
				// Clearing only the name is enough, since no write happens without a name.
				lastAttributeName = null;
			}
		}
		// The last matched child is written here, because the loop writes each child only on the
		// following pass.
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
			AbstractMediaItem currentModel,
			org.dom4j.Element rootElement, java.lang.String xpathExpression0) {
		if(currentModel == null) {
			currentModel = ElementBinders.createAbstractMediaItem(null);
		}
		// A copy is iterated because matched attributes are removed while looping.
		java.util.List attributes0 = new java.util.LinkedList(rootElement
				.attributes());
		java.util.Iterator iter0 = attributes0.iterator();
		while(iter0.hasNext()) {
			org.dom4j.Attribute attribute0 = (org.dom4j.Attribute) iter0
					.next();
			java.lang.String name0 = qualifiedName(attribute0.getQName());
			java.lang.String value0 = attribute0.getText();
			if(name0.equals("name")) {
				currentModel.setName(new StringValue(currentModel, value0));
				rootElement.remove(attribute0);
			} else if(name0.equals("artworkPath")) {
				currentModel.setArtworkPath(new StringValue(currentModel,
						value0));
				rootElement.remove(attribute0);
			} else if(name0.equals("identifier")) {
				// The identifier is read back as a LongValue, while name and artworkPath are
				// StringValue.
				currentModel.setIdentifier(new LongValue(currentModel, value0));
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
