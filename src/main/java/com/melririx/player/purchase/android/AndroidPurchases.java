/*
 * Writes and reads the Android form of a Purchases record as XML. Plain purchases are written as
 * purchase elements holding only a reference string, while Android purchases are written in full
 * as purchaseAndroid elements through ModelXmlMapper; checkSum, token and restored become
 * attributes. readAndroidXml turns purchase elements into detached placeholder packs. propagate
 * then calls linkReferences, which looks up each placeholder and uses replaceItem to put the found
 * pack in its place in both the purchases list and the child list.
 */
package com.melririx.player.purchase.android;

import app.model.GenericElement;
import app.model.ModelNode;
import app.model.NodeLocator;
import app.model.value.BooleanValue;
import app.model.value.IntValue;
import app.model.value.StringValue;
import app.model.value.ValueNode;
import app.xml.XmlConstants;
import app.xml.mapping.XmlElementMapper;

import com.melririx.player.config.OperationAwareModel;
import com.melririx.player.features.FeaturePack;
import com.melririx.player.purchase.Purchases;
import com.melririx.player.config.mapper.features.ModelXmlMapper;
import com.melririx.player.config.mapper.features.purchase.AttributeXmlMapper;

import java.util.Collection;
import java.util.HashMap;
import java.util.Iterator;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;

import org.dom4j.Attribute;
import org.dom4j.Comment;
import org.dom4j.Element;
import org.dom4j.Namespace;
import org.dom4j.Node;
import org.dom4j.QName;

public class AndroidPurchases extends Purchases {
	public AndroidPurchases(GenericElement owner) {
		super(owner);
	}

	public static Element writeAndroidXml(Purchases param, Element element,
			String path) {
		Element el = OperationAwareModel.ensureElement(param, element, path);
		// i is a running counter shared by the whole loop; it is not reset per child and only
		// feeds itemPath.
		int i = 0;
		Iterator children = new LinkedList(((ModelNode) param).getChildren())
				.iterator();
		Namespace namespace = el.getNamespace();
		nextChild: while (children.hasNext()) {
			Object child = children.next();
			// Each child is matched by identity against plain purchases first; a match writes a
			// reference element and moves on to the next child.
			for (FeaturePack purchase : param.getPurchases()) {
				if (purchase != child) {
					i++;
					continue;
				}
				Element purchaseElement = el
						.addElement(new QName("purchase", namespace));
				String itemPath = path + "/" + "[" + i + "]";
				// The reference text is qualified as in FeaturePackXmlCodec: under another root it
				// gets resolve(param) as a prefix after a leading '#' is dropped, and under the
				// same root only the leading '#' is dropped, e.g. "#pack" becomes "pack".
				String text = purchase.getUnresolvedText(param);
				ModelNode temp = purchase.getRoot();
				if ((param.getRoot() != temp) && (text.indexOf("#") < 1)) {
					if (text.indexOf("#") == 0) {
						text = text.substring(1);
					}
					text = purchase.resolve(param) + text;
				} else if (text.indexOf("#") == 0) {
					text = text.substring(1);
				}
				purchaseElement.setText(text);
				continue nextChild;
			}
			for (Object purchaseAndroid : param.getPurchasesAndroid()) {
				if (purchaseAndroid != child) {
					i++;
					continue;
				}
				ModelNode node = (ModelNode) purchaseAndroid;
				// addComments runs before the element is added, so whatever it appends to el comes
				// ahead of the purchaseAndroid element.
				param.addComments(el, node);
				Element purchaseElement = el
						.addElement(new QName("purchaseAndroid", namespace));
				String itemPath = path + "/" + "[" + i + "]";
				// Only a node whose default QName is the same object as FeaturePack.ELEMENT_NAME
				// is saved in full, and any xsi:type attribute on the element afterwards is
				// removed.
				if (((XmlElementMapper) node).getDefaultQName() == FeaturePack.ELEMENT_NAME) {
					ModelXmlMapper.saveModelGroup(
							(FeaturePack) purchaseAndroid, purchaseElement, itemPath);

					Attribute typeAttribute = purchaseElement
							.attribute(XmlConstants.XSI_TYPE);
					if (typeAttribute != null) {
						purchaseElement.remove(typeAttribute);
					}
				}
				// Once a match is handled, the Android search for this child stops.
				break;
			}
		}

		// In the second pass the value children become attributes with the same deferred flush as
		// FeaturePackXmlCodec.writeXml: a pair is written at the start of the next iteration, and
		// repeated names are joined with commas.
		String name = null;
		String value = null;
		Iterator iterator = new LinkedList(((ModelNode) param).getChildren())
				.iterator();
		while (iterator.hasNext()) {
			// Flush the attribute collected in the previous step
			if ((name != null) && (value != null)) {
				QName qname = new QName(name, el.getNamespace());
				String existing = el.attributeValue(qname);
				if (existing != null) {
					value = existing + "," + value;
				}
				el.addAttribute(qname, value);
			}
			Object next = iterator.next();
			if (param.getCheckSum() == next) {
				if (((ValueNode) next).isEditable()) {
					name = "checkSum";
					value = ((ValueNode) next).toText();
					continue;
				}
			} else if (param.getToken() == next) {
				if (((ValueNode) next).isEditable()) {
					name = "token";
					value = ((ValueNode) next).toText();
					continue;
				}
			} else if (param.getRestored() == next) {
				if (((ValueNode) next).isEditable()) {
					name = "restored";
					value = ((ValueNode) next).toText();
					continue;
				}
			}
			name = null;
		}
		// Flushes the final pair, which no later iteration would write.
		if (name != null) {
			String existing = el.attributeValue(name);
			if (existing != null) {
				value = existing + "," + value;
			}
			el.addAttribute(name, value);
		}
		return el;
	}

	protected static final void replaceItem(Purchases param, FeaturePack oldItem,
			FeaturePack newItem) {
		// The new pack takes the old one's index in purchases, or is appended when the old one is
		// absent.
		int i = param.getPurchases().indexOf(oldItem);
		if (i > -1) {
			param.getPurchases().remove(oldItem);
			param.getPurchases().add(i, newItem);
		} else {
			param.getPurchases().add(newItem);
		}
		// The list from getChildren is edited directly, not through insertChild or removeChild, so
		// the new pack takes the old child's position.
		List localList = ((ModelNode) param).getChildren();
		int j = localList.indexOf(oldItem);
		if (j > -1) {
			localList.remove(j);
			localList.add(j, newItem);
		} else {
			localList.add(newItem);
		}
	}

	@Override
	public void propagate(NodeLocator context,
			NodeLocator locator) {
		super.propagate(context, locator);
		linkReferences(context, locator, this);
	}

	public static final void linkReferences(NodeLocator context,
			NodeLocator locator, Purchases param) {
		Iterator iterator = new LinkedList(((ModelNode) param).getChildren())
				.iterator();
		while (iterator.hasNext()) {
			Object child = iterator.next();
			if (!(child instanceof ModelNode)) {
				continue;
			}
			ModelNode node = (ModelNode) child;
			if ((node instanceof ValueNode))
				continue;
			if (!node.isDetached())
				continue;
			// Only detached placeholders in the plain purchases list are looked up; Android
			// purchases are not.
			if (!param.getPurchases().contains(node))
				continue;
			String reference = node.getUnresolvedText(param);
			OperationAwareModel found = (OperationAwareModel) locator
					.findNode(reference, context,
							node.getType(), param);
			// A found pack replaces the placeholder in place; otherwise the miss is logged and the
			// placeholder remains.
			if (found != null) {
				replaceItem(param, (FeaturePack) node,
						(FeaturePack) found);
				continue;
			}
			param.getLogger().addLogEntry(
					param,
					node.getAttributeName(),
					"Reference " + reference + " ("
							+ node.getType() + ") not found...");
		}

		OperationAwareModel.propagate(context, locator,
				param);
	}

	public static void readAndroidXml(Purchases param, Element element,
			String path) {
		if (param == null) {
			param = AttributeXmlMapper.createAttribute(null);
		}
		// The content is copied because matched child elements are removed from the element inside
		// the loop.
		Iterator iterator = new LinkedList(element.content()).iterator();
		Collection comments = new LinkedList();
		Map counts = new HashMap();
		String uri = param.getDefaultNamespace().getURI();
		while (iterator.hasNext()) {
			Node node = (Node) iterator.next();
			if ((node instanceof Comment)) {
				// Comments gathered so far are passed to moveTextTo together with the next
				// purchase created.
				comments.add((Comment) node);
			} else if ((node instanceof Element)) {
				Element child = (Element) node;
				String name = child.getName();
				String namespaceUri = child.getNamespaceURI();
				// Running index of elements with the same name
				Integer count = (Integer) counts.get(name);
				int index;
				if (count != null) {
					index = count;
				} else {
					index = 0;
				}
				// The next element with the same name gets index + 1, so the first purchaseAndroid
				// gets 0 and the second 1, giving paths like path/@purchaseAndroid.1.
				counts.put(name, index + 1);
				String childPath = path + "/@" + name;
				String xsiType = child.attributeValue(XmlConstants.XSI_TYPE);
				if (xsiType != null) {
					// The prefix before ':' is dropped, e.g. "x:FeaturePack" gives "FeaturePack";
					// a value without ':' stays whole because indexOf returns -1.
					xsiType = xsiType.substring(xsiType.indexOf(":") + 1);
				}
				if ((name.equals("purchase"))
						&& (namespaceUri.equals(uri))) {
					// An element with another xsi:type is reported and skipped, and it stays in
					// the element.
					if ((xsiType != null)
							&& (!xsiType.equals("FeaturePack"))) {
						System.out.println("!!! Invalid xsi:type -" + xsiType
								+ "- at " + path);

						continue;
					}
					FeaturePack purchase = ModelXmlMapper
							.createModelGroup(param);

					// The element text is kept as an unresolved reference, and linkReferences
					// later swaps this placeholder for the located pack.
					purchase.setUnresolvedText(child.getText());
					purchase.setDetached(true);
					param.addPurchase(purchase);
					XmlElementMapper
							.moveTextTo(comments, purchase);
					element.remove(node);
				} else if ((name.equals("purchaseAndroid"))
						&& (namespaceUri.equals(uri))) {
					if ((xsiType != null)
							&& (!xsiType.equals("FeaturePack"))) {
						System.out.println("!!! Invalid xsi:type -" + xsiType
								+ "- at " + path);

						continue;

					}
					FeaturePack purchase = ModelXmlMapper
							.createModelGroup(param);

					// Android purchases are loaded in full, with a path indexed by their position
					// among elements of the same name.
					ModelXmlMapper.loadModelGroup(purchase, child, childPath + "." + index);
					param.addPurchaseAndroid(purchase);
					XmlElementMapper
							.moveTextTo(comments, purchase);
					element.remove(node);
				} else {
					System.out.println(String.valueOf(param.getClass())
							+ " !!! Unknown subelement -" + name + "- at "
							+ path);
				}
			}

		}
		// Attributes are handled after the child elements, again iterating a copy because matched
		// ones are removed.
		for (Object item : new LinkedList(
				element.attributes())) {
			Attribute attribute = (Attribute) item;
			String name = qualifiedName(attribute.getQName());
			String text = attribute.getText();
			if (name.equals("checkSum")) {
				param.setCheckSum(new StringValue(param, text));
				element.remove(attribute);
			} else if (name.equals("token")) {
				param.setToken(new IntValue(param, text));
				element.remove(attribute);
			} else if (name.equals("restored")) {
				param.setRestored(new BooleanValue(param, text));
				element.remove(attribute);
			} else if (!attribute.getQName().equals(
					XmlConstants.XSI_TYPE)) {
				System.out.println(String.valueOf(param.getClass())
						+ " !!! Unknown attribute -" + name
						+ "- at " + path);
			}
		}

		OperationAwareModel.applyName(param, element, path);
	}
}
