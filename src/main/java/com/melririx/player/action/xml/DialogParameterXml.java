/*
 * Writes a DialogParameter's value child as a "value" attribute and reads it back. ensureElement
 * walks the parameter's children with the same pending-attribute scheme as
 * AbstractActionXml.writeTo, writing the value only when it is editable. readFrom turns a "value"
 * attribute into a new StringValue child and strips it from the element. It reports other
 * attributes except xsi:type on standard output, then calls applyName.
 */
package com.melririx.player.action.xml;

import app.model.GenericElement;
import app.model.ModelNode;
import app.model.value.StringValue;
import app.model.value.ValueNode;
import app.xml.XmlConstants;

import com.melririx.player.action.DialogParameter;
import com.melririx.player.config.OperationAwareModel;
import com.melririx.player.config.settings.SettingsXmlFactory;

import java.util.LinkedList;
import java.util.List;

import org.dom4j.Attribute;
import org.dom4j.Element;
import org.dom4j.QName;

public class DialogParameterXml extends DialogParameter
{
    public DialogParameterXml(final GenericElement genericElement) {
        super(genericElement);
    }
    public static Element ensureElement(final DialogParameter dialogParameter, Element element, final String s) {
        element = OperationAwareModel.ensureElement(dialogParameter, element, s);
        // Works on a snapshot of the children; a pending name is written when the next child is
        // visited or after the loop.
        final List<Object> ids = new LinkedList<Object>(dialogParameter.getChildren());
        String s2 = null;
        String s3 = null;
        for (final Object nextNormalizer : ids) {
            // Write the pending attribute, appending to a value already present
            if (s2 != null && s3 != null) {
                final QName attribute = new QName(s2, element.getNamespace());
                final String attributeValue = element.attributeValue(attribute);
                // Comma-joins with any existing value: "x" followed by "y" gives "x,y".
                if (attributeValue != null) {
                    s3 = attributeValue + "," + s3;
                }
                element.addAttribute(attribute, s3);
            }
            final Object next = nextNormalizer;
            if (dialogParameter.getValue() == next) {
                final ModelNode modelNode = (ModelNode)next;
                if (((ValueNode)next).isEditable()) {
                    s2 = "value";
                    s3 = ((ValueNode)next).toText();
                    continue;
                }
            }
            s2 = null;
        }
        // Writes the value here when it was the last child and editable.
        if (s2 != null) {
            final String attributeValue2 = element.attributeValue(s2);
            if (attributeValue2 != null) {
                s3 = attributeValue2 + "," + s3;
            }
            element.addAttribute(s2, s3);
        }
        return element;
    }
    public static void readFrom(DialogParameter dialogParameter, final Element element, final String s) {
        if (dialogParameter == null) {
            dialogParameter = SettingsXmlFactory.createDialogParameter(null);
        }

        // Iterates a copy, since matched attributes are removed from the element inside the loop.
        final List<Attribute> ids = new LinkedList<Attribute>(element.attributes());
        for (final Attribute next : ids) {
            final String qualifiedName = qualifiedName(next.getQName());
            final String text = next.getText();
            if (qualifiedName.equals("value")) {
                // Each read creates a fresh StringValue, which setValue places at the old value's
                // child index.
                dialogParameter.setValue(new StringValue(dialogParameter, text));
                element.remove(next);
            }
            else if (!next.getQName().equals(XmlConstants.XSI_TYPE)) {
                System.out.println(dialogParameter.getClass() + " !!! Unknown attribute -" + qualifiedName + "- at " + s);
            }
        }
        applyName(dialogParameter, element, s);
    }
}
