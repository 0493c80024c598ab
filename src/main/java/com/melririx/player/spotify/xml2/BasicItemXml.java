/*
 * Converts a genre model to and from a dom4j element. applyName lets TableBinder.save build the
 * element, then rewrites the editable title, link and cover value children as attributes.
 * readBasicItem does the reverse: it turns those three attributes into StringValue nodes and
 * removes them before TableBinder.load reads what is left. propagate runs the inherited
 * propagation and then hands off to IdentifierItemXml.propagate through a static method.
 */
package com.melririx.player.spotify.xml2;

import com.melririx.player.xml.binding.source.media.table.TableBinder;
import com.melririx.player.spotify.SpotifyGenre;
import com.melririx.player.spotify.SpotifyItem;

import java.util.Iterator;
import java.util.LinkedList;
import java.util.List;

import org.dom4j.Attribute;
import org.dom4j.Element;
import org.dom4j.QName;

import app.model.GenericElement;
import app.model.NodeLocator;
import app.model.value.StringValue;
import app.model.value.ValueNode;
import app.xml.XmlConstants;

public class BasicItemXml extends SpotifyGenre {

   public BasicItemXml(GenericElement model) {
      super(model);
   }

   public static Element applyName(SpotifyGenre data, Element mainElement, String source) {
      // A non-null mainElement means the genre is nested in a parent, so the element gets a type
      // attribute naming its default QName; a top-level element does not get one.
      boolean asSubelement = mainElement != null;
      Element element = TableBinder.save((SpotifyItem) data, mainElement, source);
      if (asSubelement) { 
         data.addTypeAttribute(element,data.getDefaultQName().getName());
      }
      // Walks a copy of the child list. A matched child only records a pending name and value,
      // which is written at the top of the next pass or after the loop, so each recorded value is
      // written once.
      Iterator it1 = new LinkedList<>(data.getChildren()).iterator();
   // find Operation subelement to map as XML attribute
      String attName = null;
      String attValue = null;
      while (it1.hasNext()) {
       //:: map previous operation subelement to attribute
         if (attName != null && attValue != null) {
            QName attQName = new QName(attName);
            String _attValue = element.attributeValue(attQName);
            // An attribute of the same name already on the element is kept, and the new value is
            // appended after a comma: existing "a" plus pending "b" gives "a,b".
            if (_attValue != null) attValue = new StringBuilder("").append(_attValue).append(",").append(attValue).toString();
            element.addAttribute(attQName, attValue);
         }
         Object current = it1.next();
       //:: serialize titleNode as attribute
         if (data.getTitleNode() == current) {
            ValueNode valueNode = (ValueNode) current;
            // A non-editable node skips the continue and reaches the reset below, so it is not
            // turned into an attribute.
            if (valueNode.isEditable()) {
               attName = "title"; 
               attValue = valueNode.toText();
               continue;
            }
         } else
       //:: serialize linkNode as attribute
         if (data.getLinkNode() == current) {
            ValueNode valueNode = (ValueNode) current;
            if (valueNode.isEditable()) {
               attName = "link"; 
               attValue = valueNode.toText();
               continue;
            }
         } else
       //:: serialize coverNode as attribute
         if (data.getCoverNode() == current) {
            ValueNode valueNode = (ValueNode) current;
            if (valueNode.isEditable()) {
               attName = "cover"; 
               attValue = valueNode.toText();
               continue;
            }
         }
       //:: other subelement (not attribute)
         attName = null;
      }
   // map last operation subelement to attribute
      if (attName != null) {
         // Flushes the pending value of a matched last child, which the loop never reaches again;
         // unlike the in-loop write, this step tests only attName.
         String _attValue = element.attributeValue(attName);
         element.addAttribute(attName, _attValue == null ? attValue : new StringBuilder("").append(_attValue).append(",").append(attValue).toString());
      }
      return element;
   }
   
   @Override
   public void propagate(NodeLocator source, NodeLocator receiver) {
      // Runs the base propagation first, then the identifier-level propagation shared through the
      // static form.
      super.propagate(source, receiver);
      propagate(source,receiver,this);
   }
   
   public static final void propagate(NodeLocator source, NodeLocator receiver, SpotifyGenre me) {
      IdentifierItemXml.propagate(source, receiver, me);
   }
   
   public static void readBasicItem(SpotifyGenre item, Element element, String source) {
    // :: newly create item with Binder support
      if (item == null) 
         item = TableBinder.createGenre(null);
    // :: read attributes
      List<Attribute> attList = new LinkedList<Attribute>(element.attributes());
      // Iterates a copy because matched attributes are removed from the element inside the loop.
      for (Attribute att : attList) {
         String attName = qualifiedName(att.getQName());
         String attValue = att.getText();
         if (attName.equals("title")) {
            item.setTitleNode(new StringValue(item,attValue));
            // Removed so TableBinder.load below does not meet the attribute again; xsi:type and
            // any other attribute stay on the element.
            element.remove(att);
         } else if (attName.equals("link")) {
            item.setLinkNode(new StringValue(item,attValue));
            element.remove(att);
         } else if (attName.equals("cover")) {
            item.setCoverNode(new StringValue(item,attValue));
            element.remove(att);
         } else if (att.getQName().equals(XmlConstants.XSI_TYPE)) {
        // :: xsi:type attribute is ignored
         }
      }
    // :: read subelements using TableBinder binding
      TableBinder.load((SpotifyItem) item, element, source);
      return;
   }

}
