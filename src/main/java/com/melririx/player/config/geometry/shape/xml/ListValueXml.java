package com.melririx.player.config.geometry.shape.xml;

import app.model.GenericElement;
import app.model.value.IntValue;
import app.model.value.ValueNode;
import app.xml.XmlConstants;

import com.melririx.player.config.OperationAwareModel;
import com.melririx.player.app.stage.binding.StageBinder;
import com.melririx.player.c.l.shape.ListValue;

import java.util.Iterator;
import java.util.LinkedList;
import java.util.List;

import org.dom4j.Attribute;
import org.dom4j.Element;
import org.dom4j.QName;

/**
 * XML mapping for ListValue, with x and y as attributes "x" and "y".
 */
public class ListValueXml extends com.melririx.player.c.l.shape.ListValue {

  public ListValueXml(GenericElement parent) {
    super(parent);
  }

  public static Element toXml(ListValue model, Element element, String path) {
    element = OperationAwareModel.ensureElement(model, element, path);
    LinkedList<Object> children = new LinkedList<Object>(model.getChildren());
    Iterator<Object> iter = children.iterator();
    // Holds the attribute from the previous child. Name is null when that child was not an
    // editable x or y, so nothing is written for it.
    String name = null, value = null;
    while (iter.hasNext()) {
      ValueNode node;
      Object child;
      // the pending value is written one step late; repeated names are joined with commas
      if (name != null && value != null) {
        QName xmlName = new QName(name, element.getNamespace());
        String origVal = element.attributeValue(xmlName);
        if (origVal != null) {
          value = origVal+","+value;
        }
        element.addAttribute(xmlName, value);
      }
      child = iter.next();
      // Non-editable x or y nodes are left out of the output.
      if (model.getX() == child && (node = (ValueNode) child).isEditable()) {
        name = "x";
        value = node.toText();
      } else if (model.getY() == child && (node = (ValueNode) child).isEditable()) {
        name = "y";
        value = node.toText();
      } else {
        name = null;
      }
    }
    // Writes the pending attribute from the last child, which the loop never reaches.
    if (name != null) {
      String origVal = element.attributeValue(name);
      if (origVal != null) {
        value = origVal+","+value;
      }
      element.addAttribute(name, value);
    }
    return element;
  }

  public static void fromXml(ListValue model, Element element, String path) {
    if (model == null) {
      model = StageBinder.createPoint(null);
    }

    // Iterates over a copy because matched attributes are removed from the element during the
    // loop.
    LinkedList<Attribute> atrs = new LinkedList<Attribute>((List<Attribute>) element.attributes());
    for (Attribute a : atrs) {
       String key = qualifiedName(a.getQName());
       String value = a.getText();
       
       // Each recognized attribute becomes a new IntValue that replaces any previous child and is
       // removed from the element. xsi:type is kept silently, and other attributes stay and are
       // reported.
       if (key.equals("x")) {
         IntValue modelNode = new IntValue(model, value);
         model.setX(modelNode);
         element.remove(a);
       } else if (key.equals("y")) {
         IntValue modelNode = new IntValue(model, value);
         model.setY(modelNode);
         element.remove(a);
       } else if (!a.getQName().equals(XmlConstants.XSI_TYPE)) {
         System.out.println(model.getClass()+" !!! Unknown attribute -"+key+"- at "+path);
       }
     }
    
    OperationAwareModel.applyName(model, element, path);
  }

}
