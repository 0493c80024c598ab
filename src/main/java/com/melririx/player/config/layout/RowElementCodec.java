/*
 * Converts a row's settings between the model and a dom4j element. writeElement lets ListXmlMapper
 * build the base element, then writes the editable background and row height children as
 * attributes. readElement does the reverse: it turns those attributes into value nodes, removes
 * them from the element and passes the rest to ListXmlMapper.loadDialogSettings. propagate runs
 * the inherited handling, then forwards the child replacement to WindowXml.
 */
package com.melririx.player.config.layout;

import java.util.Iterator;
import java.util.LinkedList;

import org.dom4j.Attribute;
import org.dom4j.Element;
import org.dom4j.QName;

import app.model.GenericElement;
import app.model.ModelNode;
import app.model.NodeLocator;
import app.xml.XmlConstants;
import app.model.value.IntValue;
import app.model.value.StringValue;
import app.model.value.ValueNode;

import com.melririx.player.config.mapper.settings.ListXmlMapper;
import com.melririx.player.settings.RowContext;

public class RowElementCodec extends RowContext {
	public RowElementCodec(GenericElement model) {
		super(model);
	}
	
	/**
	 * The default type name is written onto the result element only when a parent element is
	 * given.
	 */
	public static Element writeElement(RowContext node, Element parent, String path) {
		boolean typeDefaulted = parent != null;

		Element result = ListXmlMapper.saveDialogSettings(node, parent, path);
		
		if (typeDefaulted) {
			node.addTypeAttribute(result, node.getDefaultQName().getName());
		}

		// Attribute-valued children; repeated names are merged comma-separated
		String attrName = null;
		String attrValue = null;
		// The loop iterates over a copy of the children. A matched child is held as a pending name
		// and value and is written at the top of the next iteration or after the loop, so a
		// pending attribute is flushed before attrName is overwritten.
		Iterator<?> iterator = new LinkedList<Object>(node.getChildren()).iterator();
		while (iterator.hasNext()) {
			if (attrName != null && attrValue != null) {
				// Use merge mode for attributes
				QName qName = new QName(attrName, result.getNamespace());
				String oldValue = result.attributeValue(qName);
				if (oldValue != null) {
					attrValue = oldValue + "," + attrValue;
				}
				result.addAttribute(qName, attrValue);
			}

			Object child = iterator.next();

			// Children are matched by identity against the node's getters. A matched child that is
			// not editable is not written, and it clears the pending name.
			if (node.getBackground() == child) {
				ModelNode value = (ModelNode) child;
				if (((ValueNode) child).isEditable()) {
					attrName = "background";
					attrValue = ((ValueNode) child).toText();
					continue;
				}
			} else if (node.getRowHeight() == child) {
				ModelNode value = (ModelNode) child;
				if (((ValueNode) child).isEditable()) {
					attrName = "rowHeight";
					attrValue = ((ValueNode) child).toText();
					continue;
				}
			}

			attrName = null;
		}
		// This writes the attribute pending from the last child, which the loop top never reaches.
		// For example, a lone editable background "red" is written here, and if the element
		// already had background="blue" the result is "blue,red".
		if (attrName != null) {
			// Use merge mode for attributes
			String oldValue = result.attributeValue(attrName);
			if (oldValue != null) {
				attrValue = oldValue + "," + attrValue;
			}
			result.addAttribute(attrName, attrValue);
		}
		return result;
	}

	@Override
	public void propagate(final NodeLocator oldChild, NodeLocator newChild) {
		super.propagate(oldChild, newChild);

		mergeInto(oldChild, newChild, this);
	}
	
	/**
	 * Because this is static, the same delegation can be applied to any RowContext, not only to
	 * instances of this class.
	 */
	public static final void mergeInto(NodeLocator oldChild, NodeLocator newChild, RowContext node) {
		WindowXml.propagate(oldChild, newChild, node);
	}

	public static void readElement(final RowContext parent, final Element element, String path) {
	RowContext result = parent;
	// Without a parent, a new settings object from ListXmlMapper receives the parsed values.
	if(result == null) {
		result = ListXmlMapper.createShopDialogSettings(null);
	}
	
		// Copied because matched attributes are removed while iterating; whatever is left goes to
		// loadDialogSettings.
		LinkedList<Attribute> attrs = new LinkedList<Attribute>(element.attributes());
		Iterator<Attribute> iterator1 = attrs.iterator();
		while (iterator1.hasNext()) {
			Attribute attr = (Attribute) iterator1.next();
			QName qName = attr.getQName();
			String name = qualifiedName(qName);
			String attrValue = attr.getText();
			
			if (name.equals("background")) {
				result.setBackground(new StringValue(result, attrValue));
				
				element.remove(attr);
			} else if (name.equals("rowHeight")) {
				// The rowHeight text is passed to IntValue as the raw attribute string.
				result.setRowHeight(new IntValue(result, attrValue));
				
				element.remove(attr);
			} else if (((QName) qName).equals(XmlConstants.XSI_TYPE)) {

			}
		}

		// This runs last, after the matched attributes are removed, so it only sees the remaining
		// attributes and content.
		ListXmlMapper.loadDialogSettings(result, element, path);
	}
}
