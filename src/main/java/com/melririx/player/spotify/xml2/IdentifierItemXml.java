package com.melririx.player.spotify.xml2;

import com.melririx.player.config.OperationAwareModel;
import com.melririx.player.xml.binding.source.media.table.TableBinder;
import com.melririx.player.spotify.SpotifyItem;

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

public class IdentifierItemXml extends SpotifyItem {

   public IdentifierItemXml(GenericElement model) {
      super(model);
   }

   /**
    * Writes through OperationAwareModel, then copies the editable identifier child onto the
    * element as an "identifier" attribute. An existing value gets the new one appended after a
    * comma: "a" then "b" gives "a,b".
    */
   public static Element writeIdentifierItem(SpotifyItem data, Element mainElement, String source) {
      Element element = OperationAwareModel.ensureElement(data, mainElement, source);
      // Iterates over a copy of the children, so the live list is not walked directly.
      Iterator it1 = new LinkedList<>(data.getChildren()).iterator();
   // find Operation subelement to map as XML attribute
      String attName = null;
      String attValue = null;
      // The match is written at the top of the next pass, or after the loop if it was the last
      // child.
      while (it1.hasNext()) {
       //:: map previous operation subelement to attribute
         if (attName != null && attValue != null) {
            QName attQName = new QName(attName, element.getNamespace());
            String _attValue = element.attributeValue(attQName);
            if (_attValue != null) attValue = new StringBuilder("").append(_attValue).append(",").append(attValue).toString();
            element.addAttribute(attQName, attValue);
         }
         Object current = it1.next();
       //:: serialize identifierNode as attribute
         if (data.getIdentifierNode() == current) {
            ValueNode valueNode = (ValueNode) current;
            // A non-editable identifier gets no attribute. The child is matched by reference.
            if (valueNode.isEditable()) {
               attName = "identifier"; 
               attValue = valueNode.toText();
               continue;
            }
         }
       //:: other subelement (not attribute)
         attName = null;
      }
   // map last operation subelement to attribute
      if (attName != null) {
         String _attValue = element.attributeValue(attName);
         element.addAttribute(attName, _attValue == null ? attValue : new StringBuilder("").append(_attValue).append(",").append(attValue).toString());
      }
      return element;
   }
   
   
   public static void readIdentifierItem(SpotifyItem item, Element element, String source) {
    // :: newly create SpotifyItem with Binder support
      if (item == null) 
         item = TableBinder.createItem(null);
    // :: read attributes
      List<Attribute> attList = new LinkedList<Attribute>(element.attributes());
      // Iterates a copy because the identifier attribute is removed from the element inside the
      // loop.
      for (Attribute att : attList) {
         String attName = qualifiedName(att.getQName());
         String attValue = att.getText();
         if (attName.equals("identifier")) {
            item.setIdentifierNode(new StringValue(item, attValue));
            // Removed so that applyName sees only the remaining attributes. Unknown
            // attributes are logged below but stay on the element.
            element.remove(att);
         } else if (att.getQName().equals(XmlConstants.XSI_TYPE)) {
        // :: xsi:type attribute is ignored
         } else {
        // :: unsupported (?) attribute - subelement expected
         System.out.println(new StringBuilder("").append(item.getClass()).append(" !!! Unknown attribute -").append(attName).append("- at ").append(source).toString());
         }
      }
    // :: read subelements using OperationAwareModel binding
      OperationAwareModel.applyName((ModelNode) item, element, source);
      return;
   }

}
