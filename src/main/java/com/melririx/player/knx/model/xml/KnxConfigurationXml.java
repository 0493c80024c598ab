/*
 * Converts a KnxConfiguration to and from a dom4j element. toElement first writes one nested
 * speakerMapping element per mapping, in the node's child order, then writes the editable value
 * children as attributes. fromElement reads nested speakerMapping elements through KnxBinder, then
 * turns known attributes into value children. It removes each element and attribute it consumes;
 * unknown names are printed to standard output and left in place. Neither method keeps state
 * between calls.
 */
package com.melririx.player.knx.model.xml;

import app.model.GenericElement;
import app.model.ModelNode;
import app.model.value.BooleanValue;
import app.model.value.StringValue;
import app.model.value.ValueNode;
import app.xml.XmlConstants;
import app.xml.mapping.XmlElementMapper;

import com.melririx.player.config.OperationAwareModel;
import com.melririx.player.knx.model.KnxConfiguration;
import com.melririx.player.knx.model.SpeakerMapping;
import com.melririx.player.data.binding.settings.knx.KnxBinder;

import java.util.Collection;
import java.util.HashMap;
import java.util.Iterator;
import java.util.LinkedList;
import java.util.Map;

import org.dom4j.Attribute;
import org.dom4j.Comment;
import org.dom4j.Element;
import org.dom4j.Node;
import org.dom4j.QName;

public class KnxConfigurationXml extends KnxConfiguration
{
   public KnxConfigurationXml(GenericElement thisNode)
   {
      super(thisNode);
   }

   /**
    * Callers should use the returned element, since nodeElement is replaced by the result of
    * ensureElement.
    */
   public static Element toElement(KnxConfiguration nodeModel, Element nodeElement, String path)
   {
      nodeElement = OperationAwareModel.ensureElement(nodeModel, nodeElement, path);
      int i = 0;
      // Walks a copy of the child list so that output follows child order. For each child, the
      // inner scan finds its position i in the speaker-mapping list; e.g. the second mapping gets
      // the sub-path path + "/[1]". Children that are not mappings match nothing and are skipped
      // here.
      for (Iterator ci = new LinkedList(nodeModel.getChildren()).iterator(); ci.hasNext();)
      {
         Object child = ci.next();
         // Reset for every child because i counts positions in the mapping list, not children.
         i = 0;
         for (Iterator chi = nodeModel.getSpeakerMappings().iterator(); chi.hasNext(); i++)
         {
            Object lchild = chi.next();
            if (lchild == child)
            {
               ModelNode chElement = (ModelNode) lchild;
               // Comments attached to the mapping are emitted before its element.
               nodeModel.addComments(nodeElement, chElement);
               Element subElement = nodeElement.addElement(new QName("speakerMapping", nodeElement.getNamespace()));
               String subPath = path + "/" + "[" + i + "]";
               // Reference comparison: only a mapping whose default QName is exactly
               // SpeakerMapping.QNAME has its fields written; any other leaves an empty
               // speakerMapping element.
               if (((XmlElementMapper) chElement).getDefaultQName() == SpeakerMapping.QNAME)
               {
                  KnxBinder.write((SpeakerMapping) lchild, subElement, subPath);
                  // Any xsi:type left on the sub-element is dropped, so the type is carried only
                  // by the element name; fromElement treats a missing xsi:type as SpeakerMapping.
                  Attribute xsiAtt = subElement.attribute(XmlConstants.XSI_TYPE);
                  if (xsiAtt != null)
                     subElement.remove(xsiAtt);
               }

               break;
            }
         }

      }

      // Each value child is written as an attribute once the next child is reached; repeated names are joined with commas
      String attPath = null;
      String att = null;
      for (Iterator ci = new LinkedList(nodeModel.getChildren()).iterator(); ci.hasNext();)
      {
         // Flushes the pair captured in the previous iteration. If the element already has that
         // attribute, the new text is appended after a comma: an existing "a" and a child text "b"
         // give "a,b".
         if (attPath != null && att != null)
         {
            QName qName = new QName(attPath, nodeElement.getNamespace());
            String orgValue = nodeElement.attributeValue(qName);
            if (orgValue != null)
               att = orgValue + "," + att;
            nodeElement.addAttribute(qName, att);
         }
         Object child = ci.next();
         if (nodeModel.getIpBridgeAddress() == child)
         {
            ModelNode chElement = (ModelNode) child;
            // A non-editable value clears the pending pair, so it is never written.
            if (((ValueNode) child).isEditable())
            {
               attPath = "ipBridgeAddress";
               att = ((ValueNode) child).toText();
            }
            else
            {
               attPath = null;
               att = null;
            }
         }
         else if (nodeModel.getAppToControl() == child)
         {
            ModelNode chElement = (ModelNode) child;
            if (((ValueNode) child).isEditable())
            {
               attPath = "appToControl";
               att = ((ValueNode) child).toText();
            }
            else
            {
               attPath = null;
               att = null;
            }
         }
         else if (nodeModel.getEnabled() == child)
         {
            ModelNode chElement = (ModelNode) child;
            if (((ValueNode) child).isEditable())
            {
               attPath = "enabled";
               att = ((ValueNode) child).toText();
            }
            else
            {
               attPath = null;
               att = null;
            }
         }
         else if (nodeModel.getResetKnxOnConnection() == child)
         {
            ModelNode chElement = (ModelNode) child;
            if (((ValueNode) child).isEditable())
            {
               attPath = "resetKnxOnConnection";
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
            // Children with no attribute mapping clear the pending pair. These include speaker
            // mappings and the bridgeAvailable and sessionId values.
            attPath = null;
            att = null;
         }
      }

      // The last pending pair has no following iteration to flush it, so it is written here under
      // an unqualified name.
      if (attPath != null)
      {
         String orgValue = nodeElement.attributeValue(attPath);
         if (orgValue != null)
            att = orgValue + "," + att;
         nodeElement.addAttribute(attPath, att);
      }

      return nodeElement;
   }

   public static void fromElement(KnxConfiguration nodeModel, Element nodeElement, String path)
   {
      // A null model is replaced by one from KnxBinder.create(null), so the reading below has a
      // target.
      if (nodeModel == null)
         nodeModel = KnxBinder.create(null);
      // Iterates a copy of the content because consumed elements are removed from nodeElement
      // inside the loop.
      Iterator subIter = new LinkedList(nodeElement.content()).iterator();
      // Comments met before a speaker mapping are collected here and handed to that mapping
      // through moveTextTo.
      Collection comments = new LinkedList();
      Map sameNames = new HashMap();
      String namespace = nodeModel.getDefaultNamespace().getURI();
      for (; subIter.hasNext();)
      {
         Node subNode = (Node) subIter.next();
         if (subNode instanceof Comment)
            comments.add((Comment) subNode);
         else if (subNode instanceof Element)
         {
            Element element = (Element) subNode;
            String nodeName = element.getName();
            String elementNamespace = element.getNamespaceURI();
            // Zero-based occurrence count per element name. The first speakerMapping is read at
            // path + "/@speakerMapping.0", the second at ".1".
            Integer sameNameCount = (Integer) sameNames.get(nodeName);
            int count = sameNameCount == null ?
                        0 :
                        sameNameCount.intValue();
            sameNames.put(nodeName, Integer.valueOf(count + 1));
            String subPath = path + "/" + "@" + nodeName;
            String xsiType = element.attributeValue(XmlConstants.XSI_TYPE);
            if (xsiType != null)
               xsiType = xsiType.substring(xsiType.indexOf(":") + 1);
            // Both the name and the namespace URI must match the model's default namespace;
            // anything else is reported and left in the element.
            if (nodeName.equals("speakerMapping") && elementNamespace.equals(namespace))
            {
               if (xsiType == null || xsiType.equals("SpeakerMapping"))
               {
                  SpeakerMapping speakerMapping = KnxBinder.createSpeakerMapping(nodeModel);
                  KnxBinder.read(speakerMapping, element, subPath + "." + count);
                  nodeModel.addSpeakerMapping(speakerMapping);
                  XmlElementMapper.moveTextTo(comments, speakerMapping);
                  // Removing the consumed element leaves only unrecognised content behind.
                  nodeElement.remove(subNode);
               }
               else
                  System.out.println("!!! Invalid xsi:type -" + xsiType + "- at " + path);
            }
            else
               System.out.println(nodeModel.getClass() + " !!! Unknown subelement -" + nodeName + "- at " + path);
         }
      }

      String att;
      String name;
      // Attributes are copied before iteration because recognised ones are removed in the loop.
      // Each value is wrapped in a new value node and set through a setter, which replaces any
      // existing child. Comma-joined text is passed whole.
      for (Iterator attIter = (new LinkedList(nodeElement.attributes())).iterator(); attIter.hasNext();)
      {
         Attribute attribute = (Attribute) attIter.next();
         name = qualifiedName(attribute.getQName());
         att = attribute.getText();
         if (name.equals("ipBridgeAddress"))
         {
            nodeModel.setIpBridgeAddress(new StringValue(nodeModel, att));
            nodeElement.remove(attribute);
         }
         else if (name.equals("appToControl"))
         {
            nodeModel.setAppToControl(new StringValue(nodeModel, att));
            nodeElement.remove(attribute);
         }
         else if (name.equals("enabled"))
         {
            nodeModel.setEnabled(new BooleanValue(nodeModel, att));
            nodeElement.remove(attribute);
         }
         else if (name.equals("resetKnxOnConnection"))
         {
            nodeModel.setResetKnxOnConnection(new BooleanValue(nodeModel, att));
            nodeElement.remove(attribute);
         }
         else
         if (!attribute.getQName().equals(XmlConstants.XSI_TYPE))
            System.out.println(nodeModel.getClass() + " !!! Unknown attribute -" + name + "- at " + path);
      }

      // Runs only after all children and attributes have been applied.
      OperationAwareModel.applyName((ModelNode)nodeModel, nodeElement, path);
   }
}
