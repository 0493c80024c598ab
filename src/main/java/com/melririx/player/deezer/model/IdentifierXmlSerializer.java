/*
 * Maps an Item's identifier value to and from an attribute on a dom4j element. toElement obtains
 * the element through OperationAwareModel.ensureElement and adds identifier when the identifier
 * node is an editable child. fromElement reads and removes that attribute, then hands the element
 * to OperationAwareModel.applyName.
 */
package com.melririx.player.deezer.model;

import java.util.Iterator;
import java.util.LinkedList;
import java.util.List;

import org.dom4j.Attribute;
import org.dom4j.Element;
import org.dom4j.QName;

import app.model.GenericElement;
import app.model.ModelNode;
import app.model.value.StringValue;
import app.model.value.ValueNode;
import app.xml.XmlConstants;
import com.melririx.player.config.OperationAwareModel;
import com.melririx.player.deezer.Item;
import com.melririx.player.xml.binding.model.ModelBinders;

public class IdentifierXmlSerializer extends Item {

    public IdentifierXmlSerializer(GenericElement element) {
        super(element);
    }

    public static Element toElement(Item model, Element element, String path) {
        Element result = OperationAwareModel.ensureElement(model, element, path);
        // The pair set for one child is written when the next child comes up, and the last pair
        // after the loop; an identifier already present is extended after a comma.
        List children = new LinkedList(model.getChildren());
        Iterator it = children.iterator();
        String name = null;
        String value = null;
        while (it.hasNext()) {
            // Write the attribute collected from the previous child
            if (name != null && value != null) {
                final QName attributeName = new QName(name, result.getNamespace());
                final String currentValue = result.attributeValue(attributeName);
                final String resultingValue = currentValue != null ? currentValue + "," + value : value;
                result.addAttribute(attributeName, resultingValue);
            }
            Object child = it.next();
            if (model.getIdentifierNode() == child) {
                ModelNode node = (ModelNode) child;
                if (((ValueNode) node).isEditable()) {
                    name = "identifier";
                    value = ((ValueNode) node).toText();
                } else {
                    name = null;
                }
            } else {
                name = null;
            }
        }
        if (name != null) {
            final String currentValue = result.attributeValue(name);
            final String resultingValue = currentValue != null ? currentValue + "," + value : value;
            result.addAttribute(name, resultingValue);
        }

        return result;
    }

    public static void fromElement(Item model, Element element, String path) {
        if (model == null) {
            model = ModelBinders.createItem(null);
        }

        List attributes = new LinkedList(element.attributes());
        Iterator it = attributes.iterator();
        while (it.hasNext()) {
            Attribute attribute = (Attribute) it.next();
            String name = qualifiedName(attribute.getQName());
            String value = attribute.getText();
            // Only the identifier attribute is consumed and removed; any other attribute except
            // xsi:type is reported on standard output and stays on the element.
            if (name.equals("identifier")) {
                model.setIdentifier(new StringValue(model, value));
                element.remove(attribute);
            } else if (!attribute.getQName().equals(XmlConstants.XSI_TYPE)) {
                System.out.println(model.getClass() + " !!! Unknown attribute -" + name + "- at " + path);
            }

        }
        // Runs after the identifier attribute has been removed, so applyName sees the element
        // without it.
        OperationAwareModel.applyName(model, element, path);
    }

}
