/*
 * Converts an AppFeatures model to and from a dom4j element. toElement writes one featurePack
 * child element per feature pack, in the order the packs appear among the model's children, and
 * then writes the initial state as an initialized attribute. fromElement reads featurePack
 * children and that attribute back, removing each node it consumes from the source element and
 * printing a message for unknown elements and attributes. Both take a path string that is extended
 * per child and passed down to the ModelXmlMapper calls. The class is also a model subclass that
 * adds one propagation step to AppFeatures.
 */
package com.melririx.player.feature;

import app.model.GenericElement;
import app.model.ModelNode;
import app.model.NodeLocator;
import app.model.value.BooleanValue;
import app.model.value.ValueNode;

import app.xml.XmlConstants;
import app.xml.mapping.XmlElementMapper;

import com.melririx.player.config.OperationAwareModel;
import com.melririx.player.features.AppFeatures;
import com.melririx.player.features.FeaturePack;
import com.melririx.player.config.mapper.features.ModelXmlMapper;

import java.util.Collection;
import java.util.HashMap;
import java.util.Iterator;
import java.util.LinkedList;
import java.util.Map;

import org.dom4j.Attribute;
import org.dom4j.Comment;
import org.dom4j.Element;
import org.dom4j.Namespace;
import org.dom4j.Node;
import org.dom4j.QName;

public class AppFeaturesXmlCodec extends AppFeatures {
   public AppFeaturesXmlCodec(GenericElement element) {
      super(element);
   }

   // A codec without this override would not reach its children: the model chain ends in
   // GenericElement.propagate, which does nothing.
   @Override
   public void propagate(NodeLocator from, NodeLocator to) {
      super.propagate(from, to);
      OperationAwareModel.propagate(from, to, this);
   }

   public static Element toElement(AppFeatures features, Element element, String path) {
      // The element returned by ensureElement, not the argument, receives every later write.
      element = OperationAwareModel.ensureElement(features, element, path);
      int index = 0;
      // Iterates over a copy of the children and matches packs by identity, comparing each child
      // against getFeaturePacks with ==.
      Iterator children = (new LinkedList(features.getChildren())).iterator();
      Namespace namespace = element.getNamespace();

      while(children.hasNext()) {
         Object child = children.next();
         // index counts position among the packs, not among all children: if the third pack
         // matches, index is 2 and packPath becomes path + "/[2]".
         index = 0;
         Iterator packs = features.getFeaturePacks().iterator();

         while(packs.hasNext()) {
            Object pack = packs.next();
            if(pack != child) {
               ++index;
            } else {
               // The pack's comments are written before its element, so they come before it in the
               // output.
               features.addComments(element, (ModelNode)pack);
               Element packElement = element.addElement(new QName("featurePack", namespace));
               String packPath = path + "/" + '[' + index + ']';
               // The == compares QName references, so only packs whose default QName is exactly
               // FeaturePack.ELEMENT_NAME have their fields saved; any other pack gets an empty
               // featurePack element.
               if(((XmlElementMapper)pack).getDefaultQName() == FeaturePack.ELEMENT_NAME) {
                  ModelXmlMapper.saveModelGroup((FeaturePack)pack, packElement, packPath);
                  // Any xsi:type left by saveModelGroup is removed, leaving a plain featurePack
                  // element, which fromElement accepts.
                  Attribute typeAttribute = packElement.attribute(XmlConstants.XSI_TYPE);
                  if(typeAttribute != null) {
                     packElement.remove(typeAttribute);
                  }
               }
               break;
            }
         }
      }

      children = (new LinkedList(features.getChildren())).iterator();
      String attributeName = null;
      String attributeValue = null;

      // a pending attribute is written once the next child has been reached
      while(children.hasNext()) {
         // Only the initial-state child sets a pending attribute, and only when its value node is
         // editable; the pending value is appended to any value already on the element with a
         // comma, so existing "true" plus "false" gives "true,false".
         if(attributeName != null && attributeValue != null) {
            QName qName = new QName(attributeName, element.getNamespace());
            String existing = element.attributeValue(qName);
            if(existing != null) {
               attributeValue = existing + "," + attributeValue;
            }

            element.addAttribute(qName, attributeValue);
         }

         Object child = children.next();
         if(features.getInitialState() == child && ((ValueNode)child).isEditable()) {
            attributeName = "initialized";
            attributeValue = ((ValueNode)child).toText();
         } else {
            // Clearing the name at every other child means the pending attribute is written once,
            // on the iteration that follows it.
            attributeName = null;
         }
      }

      // Covers an initial state that is the last child, where no later iteration wrote it; this
      // write uses a plain string name rather than a namespaced QName.
      if(attributeName != null) {
         String existing = element.attributeValue(attributeName);
         element.addAttribute(attributeName, existing != null?existing + "," + attributeValue:attributeValue);
      }

      return element;
   }

   public static void fromElement(AppFeatures features, Element element, String path) {
      if(features == null) {
         features = ModelXmlMapper.createModel(null);
      }

      // Iterates over a snapshot of the content, so element.remove(node) below does not disturb
      // the iteration.
      Iterator contents = (new LinkedList(element.content())).iterator();
      Collection comments = new LinkedList();
      // counts records how many elements of each name have been seen, and occurrence is the
      // zero-based index of this one; the second featurePack therefore gets path + "/@featurePack"
      // with the suffix ".1".
      Map counts = new HashMap();
      String namespaceUri = features.getDefaultNamespace().getURI();

      while(contents.hasNext()) {
         Node node = (Node)contents.next();
         if(node instanceof Comment) {
            comments.add((Comment)node);
         } else if(node instanceof Element) {
            Element child = (Element)node;
            String name = child.getName();
            String childNamespaceUri = child.getNamespaceURI();
            Integer count = (Integer)counts.get(name);
            int occurrence;
            if(count != null) {
               occurrence = count.intValue();
            } else {
               occurrence = 0;
            }

            counts.put(name, Integer.valueOf(occurrence + 1));
            String childPath = path + "/@" + name;
            String xsiType = child.attributeValue(XmlConstants.XSI_TYPE);
            if(xsiType != null) {
               // Keeps only the part after the first colon, so "ns:FeaturePack" becomes
               // "FeaturePack"; without a colon indexOf gives -1, and substring(0) leaves the
               // value unchanged.
               xsiType = xsiType.substring(xsiType.indexOf(":") + 1);
            }

            // A featurePack must also be in the model's default namespace; one in any other
            // namespace is reported as unknown and stays on the element.
            if(name.equals("featurePack") && childNamespaceUri.equals(namespaceUri)) {
               if(xsiType != null && !xsiType.equals("FeaturePack")) {
                  System.out.println("!!! Invalid xsi:type -" + xsiType + "- at " + path);
               } else {
                  FeaturePack pack = ModelXmlMapper.createModelGroup(features);
                  ModelXmlMapper.loadModelGroup(pack, child, childPath + "." + occurrence);
                  features.addFeaturePack(pack);
                  // Comments collected so far are handed to the new pack, and the consumed element
                  // is then removed from the source.
                  XmlElementMapper.moveTextTo(comments, pack);
                  element.remove(node);
               }
            } else {
               System.out.println(features.getClass() + " !!! Unknown subelement -" + name + "- at " + path);
            }
         }
      }

      Iterator attributes = (new LinkedList(element.attributes())).iterator();

      while(attributes.hasNext()) {
         Attribute attribute = (Attribute)attributes.next();
         String attributeName = qualifiedName(attribute.getQName());
         String text = attribute.getText();
         // The text becomes a new BooleanValue, which setInitialState places in the child slot of
         // any previous state. xsi:type is skipped silently, and any other attribute is reported
         // and kept.
         if(attributeName.equals("initialized")) {
            features.setInitialState(new BooleanValue(features, text));
            element.remove(attribute);
         } else if(!attribute.getQName().equals(XmlConstants.XSI_TYPE)) {
            System.out.println(features.getClass() + " !!! Unknown attribute -" + attributeName + "- at " + path);
         }
      }

      // Runs last, after the recognised children and attributes have been removed from element.
      OperationAwareModel.applyName((ModelNode)features, element, path);
   }
}
