/*
 * Converts an AbstractAction's icon and identifier to and from attributes on a dom4j element.
 * writeTo walks the action's children in order and turns each editable icon or identifier value
 * into an attribute. readFrom turns those attributes back into value children, removes them from
 * the element and reports any other attribute except xsi:type. The element is first ensured
 * through OperationAwareModel.ensureElement, and applyName runs after reading.
 */
package com.melririx.player.action.xml;

import app.model.ModelNode;
import app.model.value.StringValue;
import app.model.value.ValueNode;
import app.xml.XmlConstants;

import com.melririx.player.action.AbstractAction;
import com.melririx.player.config.settings.SettingsXmlFactory;

import java.util.LinkedList;
import java.util.List;

import org.dom4j.Attribute;
import org.dom4j.Element;
import org.dom4j.QName;

import app.model.GenericElement;
import com.melririx.player.config.OperationAwareModel;

public class AbstractActionXml extends AbstractAction
{
    public AbstractActionXml(final GenericElement genericElement) {
        super(genericElement);
    }
    public static Element writeTo(final AbstractAction abstractAction, Element element, final String s) {
        element = OperationAwareModel.ensureElement(abstractAction, element, s);
        // Copies the children so the walk works on a fixed snapshot.
        final List<Object> ids = new LinkedList<Object>(abstractAction.getChildren());
        String s2 = null;
        String s3 = null;
        // Each matching child is held as a pending name and text, which is written at the start of
        // the next pass or after the loop. A non-editable or unrelated child clears it, so with
        // children icon, identifier and another node, only an editable icon and identifier are
        // written.
        for (final Object nextNormalizer : ids) {
            // Write the pending attribute, appending to a value already present
            if (s2 != null && s3 != null) {
                final QName attribute = new QName(s2, element.getNamespace());
                final String attributeValue = element.attributeValue(attribute);
                if (attributeValue != null) {
                    // Merges with a value already on the element: an existing "a" and a new "b"
                    // give "a,b".
                    s3 = attributeValue + "," + s3;
                }
                element.addAttribute(attribute, s3);
            }
            final Object next = nextNormalizer;
            if (abstractAction.getIcon() == next) {
                final ModelNode modelNode = (ModelNode)next;
                if (((ValueNode)next).isEditable()) {
                    s2 = "icon";
                    s3 = ((ValueNode)next).toText();
                    continue;
                }
            }
            else if (abstractAction.getIdentifier() == next) {
                final ModelNode modelNode2 = (ModelNode)next;
                if (((ValueNode)next).isEditable()) {
                    s2 = "identifier";
                    s3 = ((ValueNode)next).toText();
                    continue;
                }
            }
            s2 = null;
        }
        // Writes the last child when it was a matching editable value.
        if (s2 != null) {
            final String attributeValue2 = element.attributeValue(s2);
            if (attributeValue2 != null) {
                s3 = attributeValue2 + "," + s3;
            }
            element.addAttribute(s2, s3);
        }
        return element;
    }
    public static void readFrom(AbstractAction abstractAction, final Element element, final String s) {
        if (abstractAction == null) {
            abstractAction = SettingsXmlFactory.create(null);
        }

        // Iterates a copy, because element.remove changes the element's own attribute list during
        // the loop.
        final List<Attribute> ids = new LinkedList<Attribute>(element.attributes());
        for (final Attribute next : ids) {
            final String qualifiedName = qualifiedName(next.getQName());
            final String text = next.getText();
            if (qualifiedName.equals("icon")) {
                abstractAction.setIcon(new StringValue(abstractAction, text));
                element.remove(next);
            }
            else if (qualifiedName.equals("identifier")) {
                abstractAction.setIdentifier(new StringValue(abstractAction, text));
                element.remove(next);
            }
            else if (!next.getQName().equals(XmlConstants.XSI_TYPE)) {
                System.out.println(abstractAction.getClass() + " !!! Unknown attribute -" + qualifiedName + "- at " + s);
            }
        }
        applyName(abstractAction, element, s);
    }
}
