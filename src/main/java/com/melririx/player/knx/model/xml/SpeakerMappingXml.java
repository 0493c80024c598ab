/*
 * Writes a SpeakerMapping's friendlyName and knxGroup children as attributes of a dom4j element,
 * and reads them back. toElement follows the node's child order and skips non-editable values.
 * fromElement turns each known attribute into a new value child through the model's setters and
 * removes it. It reports any other attribute except xsi:type on standard output.
 */
package com.melririx.player.knx.model.xml;

import app.model.GenericElement;
import app.model.ModelNode;
import app.model.value.IntValue;
import app.model.value.StringValue;
import app.model.value.ValueNode;
import app.xml.XmlConstants;

import com.melririx.player.config.OperationAwareModel;
import com.melririx.player.knx.model.SpeakerMapping;
import com.melririx.player.data.binding.settings.knx.KnxBinder;

import java.util.Iterator;
import java.util.LinkedList;

import org.dom4j.Attribute;
import org.dom4j.Element;
import org.dom4j.QName;

public class SpeakerMappingXml extends SpeakerMapping
{
   public SpeakerMappingXml(GenericElement thisNode)
   {
      super(thisNode);
   }

   public static Element toElement(SpeakerMapping nodeModel, Element nodeElement, String path)
   {
      // Callers should use the returned element, since nodeElement is replaced by the result of
      // ensureElement.
      nodeElement = OperationAwareModel.ensureElement(nodeModel, nodeElement, path);
      // Each value child is written as an attribute once the next child is reached; repeated names are joined with commas
      String attPath = null;
      String att = null;
      for (Iterator ci = new LinkedList(nodeModel.getChildren()).iterator(); ci.hasNext();)
      {
         // Writes the pair held from the previous child. An existing attribute of the same name
         // gets the new text after a comma, so "Hall" followed by "Desk" becomes "Hall,Desk".
         if (attPath != null && att != null)
         {
            QName qName = new QName(attPath, nodeElement.getNamespace());
            String orgValue = nodeElement.attributeValue(qName);
            if (orgValue != null)
               att = orgValue + "," + att;
            nodeElement.addAttribute(qName, att);
         }
         Object child = ci.next();
         if (nodeModel.getFriendlyName() == child)
         {
            ModelNode chElement = (ModelNode) child;
            // A non-editable value clears the pending pair and is left out.
            if (((ValueNode) child).isEditable())
            {
               attPath = "friendlyName";
               att = ((ValueNode) child).toText();
            }
            else
            {
               attPath = null;
               att = null;
            }
         }
         else if (nodeModel.getKnxGroup() == child)
         {
            ModelNode chElement = (ModelNode) child;
            if (((ValueNode) child).isEditable())
            {
               attPath = "knxGroup";
               // The group number is written as the IntValue's text form.
               att = ((ValueNode) child).toText();
            }
            else
            {
               attPath = null;
               att = null;
            }
         }
         else
         {
            // Any other child clears the pending pair, so nothing is flushed for it.
            attPath = null;
            att = null;
         }
      }

      // The final pair is written after the loop under an unqualified attribute name, whereas
      // pairs flushed inside the loop use the element's namespace.
      if (attPath != null)
      {
         String orgValue = nodeElement.attributeValue(attPath);
         if (orgValue != null)
            att = orgValue + "," + att;
         nodeElement.addAttribute(attPath, att);
      }

      return nodeElement;
   }

   public static void fromElement(SpeakerMapping nodeModel, Element nodeElement, String path)
   {
      // A null model is replaced by one from KnxBinder, so the attributes have a target.
      if (nodeModel == null)
         nodeModel = KnxBinder.createSpeakerMapping(null);
      String att;
      String name;
      // Iterates a copy of the attribute list, since matched attributes are removed inside the
      // loop; the knxGroup text is handed to IntValue as is.
      for (Iterator attIter = (new LinkedList(nodeElement.attributes())).iterator(); attIter.hasNext();)
      {
         Attribute attribute = (Attribute) attIter.next();
         name = qualifiedName(attribute.getQName());
         att = attribute.getText();
         if (name.equals("friendlyName"))
         {
            nodeModel.setFriendlyName(new StringValue(nodeModel, att));
            nodeElement.remove(attribute);
         }
         else if (name.equals("knxGroup"))
         {
            nodeModel.setKnxGroup(new IntValue(nodeModel, att));
            nodeElement.remove(attribute);
         }
         else
         if (!attribute.getQName().equals(XmlConstants.XSI_TYPE))
            System.out.println(nodeModel.getClass() + " !!! Unknown attribute -" + name + "- at " + path);
      }

      // Applied once both fields have been set.
      OperationAwareModel.applyName((ModelNode)nodeModel, nodeElement, path);
   }
}
