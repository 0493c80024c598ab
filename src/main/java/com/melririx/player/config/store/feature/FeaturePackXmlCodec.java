/*
 * Maps a FeaturePack to and from the attributes of one XML element. writeXml walks a copy of the
 * pack's children by identity and turns each editable value it recognizes, plus the source type
 * and the dependsOn reference, into an attribute. readXml does the reverse and removes each
 * attribute it consumes. readXml stores dependsOn as a detached placeholder pack that holds only
 * the reference text, so propagate, which calls linkReferences, must run after reading before
 * dependsOn points at a located node.
 */
package com.melririx.player.config.store.feature;

import app.model.GenericElement;
import app.model.ModelNode;
import app.model.NodeLocator;
import app.model.value.BooleanValue;
import app.model.value.FloatValue;
import app.model.value.IntValue;
import app.model.value.StringValue;
import app.model.value.ValueNode;
import app.xml.XmlConstants;

import com.melririx.player.config.OperationAwareModel;
import com.melririx.player.features.FeaturePack;
import com.melririx.player.features.MusicSource;
import com.melririx.player.config.mapper.features.ModelXmlMapper;

import java.util.Iterator;
import java.util.LinkedList;

import org.dom4j.Attribute;
import org.dom4j.Element;
import org.dom4j.QName;

public class FeaturePackXmlCodec extends FeaturePack {
	public FeaturePackXmlCodec(GenericElement owner) {
		super(owner);
	}

	public static Element writeXml(
			FeaturePack param, Element element,
			String path) {
		// The element from ensureElement receives every attribute below and is the one returned.
		Element el = OperationAwareModel.ensureElement(param, element, path);
		String name = null;
		String value = null;
		// Iterating a copy of the children keeps the loop independent of any change made to the
		// child list while writing.
		Iterator i = new LinkedList(((ModelNode) param).getChildren())
				.iterator();
		while (i.hasNext()) {
			// Flush the attribute collected in the previous step
			if ((name != null) && (value != null)) {
				QName qname = new QName(name, el.getNamespace());
				// If an attribute with this name is already present, the new value is joined after
				// a comma, e.g. existing "a" and value "b" give "a,b".
				String existing = el.attributeValue(qname);
				if (existing != null) {
					value = existing + "," + value;
				}
				el.addAttribute(qname, value);
			}
			Object next = i.next();
			// Children are matched by identity against each field getter; a matching field that is
			// not editable falls through to name = null, so nothing is written for it.
			if (param.getProductIdField() == next) {
				if (((ValueNode) next).isEditable()) {
					name = "productId";
					value = ((ValueNode) next).toText();
					continue;
				}
			} else if (param.getCountField() == next) {
				if (((ValueNode) next).isEditable()) {
					name = "count";
					value = ((ValueNode) next).toText();
					continue;
				}
			} else if (param.getSourceType() == next) {
				// The source type is written from toString with no editable check, so it is
				// emitted whenever it is among the children.
				name = "type";
				value = next.toString();
				continue;
			} else if (param.getNameField() == next) {
				if (((ValueNode) next).isEditable()) {
					name = "name";
					value = ((ValueNode) next).toText();
					continue;
				}
			} else if (param.getDescriptionField() == next) {
				if (((ValueNode) next).isEditable()) {
					name = "description";
					value = ((ValueNode) next).toText();
					continue;
				}
			} else if (param.getDependsOn() == next) {
				// The reference is qualified when the target has another root and contains no '#'
				// or starts with one: a leading '#' is dropped and resolve(param) is prefixed.
				// Example: under another root "#base" becomes resolve(param) + "base".
				value = ((ModelNode) next)
						.getUnresolvedText(param);
				ModelNode temp = ((ModelNode) next).getRoot();
				if ((param.getRoot() != temp) && (value.indexOf("#") < 1)) {
					if (value.indexOf("#") == 0) {
						value = value.substring(1);
					}
					value = ((ModelNode) next).resolve(param)
							+ value;
				}
				// A leading '#' left after the branch above is removed here as well, e.g. "#base"
				// under the same root is written as "base".
				if (value.indexOf("#") == 0) {
					value = value.substring(1);
				}
				name = "dependsOn";
				continue;
			} else if (param.getFpIdField() == next) {
				if (((ValueNode) next).isEditable()) {
					name = "fpId";
					value = ((ValueNode) next).toText();
					continue;
				}
			} else if (param.isFree() == next) {
				if (((ValueNode) next).isEditable()) {
					name = "isFree";
					value = ((ValueNode) next).toText();
					continue;
				}
			} else if (param.getNumberOfCoresNeeded() == next) {
				if (((ValueNode) next).isEditable()) {
					name = "numberOfCoresNeeded";
					value = ((ValueNode) next).toText();
					continue;
				}
			} else if (param.getIOsNewerThanNeeded() == next) {
				if (((ValueNode) next).isEditable()) {
					name = "iOsNewerThanNeeded";
					value = ((ValueNode) next).toText();
					continue;
				}
			} else if (param.getPriceField() == next) {
				if (((ValueNode) next).isEditable()) {
					name = "price";
					value = ((ValueNode) next).toText();
					continue;
				}
			}
			// Reached for unmatched children and non-editable fields; clearing name stops the next
			// iteration from flushing a stale pair.
			name = null;
		}
		// The last collected pair has no later iteration to flush it, so it is written here, again
		// joined by a comma to any existing value.
		if (name != null) {
			Attribute a = el.attribute(name);
			if (a != null) {
				value = a.getText() + "," + value;
			}
			el.addAttribute(name, value);
		}
		return el;
	}

	@Override
	public void propagate(NodeLocator context,
			NodeLocator locator) {
		// Base propagation runs first, then the dependsOn placeholder is looked up.
		super.propagate(context, locator);
		linkReferences(context, locator, this);
	}

	/**
	 * Swaps the detached dependsOn placeholder made by readXml for the node the locator finds. If
	 * nothing is found, the problem is reported through getLogger and the placeholder stays.
	 */
	public static final void linkReferences(NodeLocator context,
			NodeLocator locator,
			FeaturePack param) {
		// A copy is iterated so that replacing dependsOn inside the loop cannot disturb the
		// iteration.
		Iterator iterator = new LinkedList(((ModelNode) param).getChildren())
				.iterator();
		while (iterator.hasNext()) {
			Object child = iterator.next();
			if (!(child instanceof ModelNode)) {
				continue;
			}

			ModelNode node = (ModelNode) child;
			// Only a detached, non-value child that is the current dependsOn is looked up; every
			// other child is skipped.
			if ((node instanceof ValueNode))
				continue;
			if (!node.isDetached())
				continue;
			if (param.getDependsOn() != node)
				continue;
			String reference = node.getUnresolvedText(param);
			// The lookup uses the stored reference text and the placeholder's type, with param
			// passed as the starting model.
			Object found = (GenericElement) locator
					.findNode(reference, context,
							node.getType(), param);
			if (found != null) {
				param.setDependsOn((FeaturePack) found);
				continue;
			}

			((ModelNode) param)
					.getLogger().addLogEntry(
							param,
							node.getAttributeName(),
							"Reference " + reference + " ("
									+ node.getType()
									+ ") not found...");
		}

		// Propagation continues through the shared OperationAwareModel routine whether or not the
		// reference was found.
		OperationAwareModel.propagate(context,
				locator, param);
	}

	public static void readXml(FeaturePack param,
			Element element, String path) {
		// With no pack given, a new one is created to receive the values.
		if (param == null) {
			param = ModelXmlMapper.createModelGroup(null);
		}
		// A copy of the attribute list is iterated because consumed attributes are removed from
		// the element inside the loop.
		Iterator iterator = new LinkedList(
				element.attributes()).iterator();
		while (iterator.hasNext()) {
			Attribute attribute = (Attribute) iterator.next();
			QName qname = attribute.getQName();
			String name = qualifiedName(qname);
			String value = attribute.getText();
			if (name.equals("productId")) {
				param.setProductId(new StringValue(param, value));
				element.remove(attribute);
			} else if (name.equals("count")) {
				param.setCountField(new IntValue(param, value));
				element.remove(attribute);
			} else if (name.equals("type")) {
				// The type label is converted with MusicSource.fromLabel and set as the operation
				// processor.
				param.setOperationProcessor(MusicSource.fromLabel(value));
				element.remove(attribute);
			} else if (name.equals("name")) {
				param.setName(new StringValue(param, value));
				element.remove(attribute);
			} else if (name.equals("description")) {
				param.setDescription(new StringValue(param, value));
				element.remove(attribute);
			} else if (name.equals("dependsOn")) {
				// dependsOn becomes a detached placeholder pack carrying only the reference text;
				// linkReferences replaces it during propagate.
				FeaturePack g = ModelXmlMapper
						.createModelGroup(param);
				g.setUnresolvedText(value);
				g.setDetached(true);
				param.setDependsOn(g);
				element.remove(attribute);
			} else if (name.equals("fpId")) {
				param.setFpId(new StringValue(param, value));
				element.remove(attribute);
			} else if (name.equals("isFree")) {
				param.setIsFree(new BooleanValue(param, value));
				element.remove(attribute);
			} else if (name.equals("numberOfCoresNeeded")) {
				param.setNumberOfCoresNeeded(new IntValue(param, value));
				element.remove(attribute);
			} else if (name.equals("iOsNewerThanNeeded")) {
				param.setIOsNewerThanNeeded(new FloatValue(param, value));
				element.remove(attribute);
			} else if (name.equals("price")) {
				param.setPrice(new StringValue(param, value));
				element.remove(attribute);
			} else if (!attribute.getQName().equals(
					XmlConstants.XSI_TYPE)) {
				System.out.println(String.valueOf(param.getClass())
						+ " !!! Unknown attribute -" + name + "- at "
						+ path);
			}
		}

		OperationAwareModel.applyName(
				param, element, path);
	}

}
