/*
 * Converts an open-URL action to and from a dom4j element whose only own attribute is urlToOpen.
 * toXmlElement writes that attribute, when it is editable, on the element from
 * OperationAwareModel.ensureElement. fromXmlElement reads it back, removes it and then calls
 * OperationAwareModel.applyName. Both methods use the same attribute name, so renaming it in only
 * one of them stops the value from coming back.
 */
package com.melririx.player.action.xml;

import app.model.GenericElement;
import app.xml.XmlConstants;
import app.model.value.StringValue;
import app.model.value.ValueNode;

import com.melririx.player.config.OperationAwareModel;
import com.melririx.player.action.OpenUrlAction;
import com.melririx.player.config.settings.SettingsXmlFactory;

import java.util.Iterator;
import java.util.LinkedList;
import java.util.List;

import org.dom4j.Attribute;
import org.dom4j.Element;
import org.dom4j.QName;

public class UrlXmlCodec extends OpenUrlAction
{

    public UrlXmlCodec(GenericElement the_parent)
    {
        super(the_parent);
    }
    
    // =================================================================================
    // 4. create XML structure by a model element
    // =================================================================================
    public static Element toXmlElement(OpenUrlAction settings, Element parent, String path)
    {
        Element result = OperationAwareModel.ensureElement(settings, parent, path);
        Iterator iterator = new LinkedList(settings.getChildren()).iterator();
        String nextAttrName = null;
        String nextAttrValue = null;
        // Uses the pending-pair pattern: a matched urlToOpen is written on the following pass or
        // after the loop, and an existing value is comma-joined with the new one, so "a" then "b"
        // gives "a,b".
        while (iterator.hasNext())
        {
            if (nextAttrName != null && nextAttrValue != null)
            {
                QName qname = new QName(nextAttrName, result.getNamespace());
                String prevValue = result.attributeValue(qname);
                if (prevValue != null)
                {
                    nextAttrValue = prevValue + "," + nextAttrValue;
                }

                result.addAttribute(qname, nextAttrValue);
                nextAttrName = null;
            }
            Object nextChild = iterator.next();
            // Only an editable urlToOpen is written; a non-editable one falls through and clears
            // the pending name.
            if (settings.getUrlToOpen() == nextChild)
            {
                ValueNode val = (ValueNode) nextChild;
                if (val.isEditable())
                {
                    nextAttrName = "urlToOpen";
                    nextAttrValue = val.toText();
                    continue;
                }
            }            
            nextAttrName = null;
        }

        // Writes the pair when urlToOpen is the last child, using the plain attribute name rather
        // than the namespaced QName used inside the loop.
        if (nextAttrName != null)
        {
            String prevValue = result.attributeValue(nextAttrName);
            if (prevValue != null)
            {
                nextAttrValue = prevValue + "," + nextAttrValue;
            }
            result.addAttribute(nextAttrName, nextAttrValue);
        }

        return result;
    }

    
    // =================================================================================
    // 5. create model object from its xml structure
    // =================================================================================
    public static void fromXmlElement(OpenUrlAction settings, Element element, String path)
    {
        if (settings == null)
        {
            settings = SettingsXmlFactory.createOpenUrlAction(null);
        }

        // Walking a copy lets urlToOpen be removed from element while iterating.
        List attributes = new LinkedList(element.attributes());
        Iterator iterator = attributes.iterator();
        while (iterator.hasNext())
        {
            Attribute attribute = (Attribute) iterator.next();
            String nodeName = qualifiedName(attribute.getQName());
            String textVal = attribute.getText();
            
            if (nodeName.equals("urlToOpen"))
            {
                settings.setUrlToOpen(new StringValue(settings, textVal));
                element.remove(attribute);
            }
            else if (!attribute.getQName().equals(XmlConstants.XSI_TYPE))
            {
                System.out.println(settings.getClass() + " !!! Unknown attribute -" + nodeName + "- at " + path);
            }
        }

        // Runs after the attributes are read, when urlToOpen has already been removed from
        // element.
        OperationAwareModel.applyName(settings, element, path);
    }



}
