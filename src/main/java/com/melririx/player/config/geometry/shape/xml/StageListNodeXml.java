/*
 * Converts a StageListNode to and from XML in which each point is a child element named point.
 * toXml walks the model's children, finds each one in the point list by identity and hands it to
 * StageBinder.serialize. fromXml walks the element's content and builds a ConfigurationNode
 * through StageBinder for each point element. It adds the node with addPoint and removes the
 * consumed element. Comment nodes seen before a point go to moveTextTo with the new node, and
 * addComments is called before each point is written; other elements are reported to standard
 * output.
 */
package com.melririx.player.config.geometry.shape.xml;

import app.model.GenericElement;
import app.model.ModelNode;
import app.xml.XmlConstants;
import app.xml.mapping.XmlElementMapper;

import com.melririx.player.config.OperationAwareModel;
import com.melririx.player.app.stage.binding.StageBinder;
import com.melririx.player.c.l.shape.ConfigurationNode;
import com.melririx.player.c.l.shape.StageListNode;

import java.util.HashMap;
import java.util.Iterator;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;

import org.dom4j.Attribute;
import org.dom4j.Comment;
import org.dom4j.Element;
import org.dom4j.Namespace;
import org.dom4j.Node;
import org.dom4j.QName;

public class StageListNodeXml extends com.melririx.player.c.l.shape.StageListNode {

  public StageListNodeXml(GenericElement parent) {
    super(parent);
  }

  public static Element toXml(StageListNode model,
      Element element, String path)
  {
    element = OperationAwareModel.ensureElement(model, element, path);

    // Position of the matched child within the point list, used only to build subPath.
    int count = 0;
    LinkedList<Object> children = new LinkedList<Object>(model.getChildren());
    Iterator<Object> iter = children.iterator();
    Namespace ns = element.getNamespace();
    while (iter.hasNext()) {
      Object child = iter.next();
      count = 0;
      // Children that are not in the point list match nothing here and are not written. For
      // example, points [p0, p1] with children [p1] give one point element with subPath path/[1].
      Iterator<ConfigurationNode> iter2 = model.getPoints().iterator();
      while (iter2.hasNext()) {
        Object child2 = iter2.next();
        if (child2 == child) {
          model.addComments(element, (ModelNode) child2);
          // The point element is added before the type check, so a point whose default name is not
          // COORDINATE_TYPE is written as an empty point element.
          Element sub = element.addElement(new QName("point", ns));
          String subPath = path+"/"+"["+count+"]";
          if (((XmlElementMapper) child2).getDefaultQName() ==
              ConfigurationNode.COORDINATE_TYPE)
          {
            StageBinder.serialize((ConfigurationNode) child2, sub, subPath);
            // the point element implies its type
            Attribute sqn = sub.attribute(XmlConstants.XSI_TYPE);
            if (sqn != null) {
              sub.remove(sqn);
            }
          }
          break;
        }
        count += 1;
      }
    }

    return element;
  }

  public static void fromXml(StageListNode model, Element element, String path) {
    if (model == null) {
      model = StageBinder.createPolygon(null);
    }

    // Copied because consumed point elements are removed from the element during the loop.
    LinkedList<Node> children = new LinkedList<Node>((List<Node>) element.content());
    Iterator<Node> iter = children.iterator();
    LinkedList<Comment> comments = new LinkedList<Comment>();
    // Running count for each element name: the third point element gets count 2 and the subPath
    // path/@point.2.
    Map<String,Integer> definedCounts = new HashMap<String,Integer>();
    String ns = model.getDefaultNamespace().getURI();

    while (iter.hasNext()) {
      Node child = iter.next();
      if (child instanceof Comment) {
        comments.add((Comment) child);
      } else if (child instanceof Element) {
        Element e = (Element) child;
        String ename = e.getName();
        String ens = e.getNamespaceURI();

        Integer ec = definedCounts.get(ename);
        int count = ((ec != null) ? ec.intValue() : 0);
        definedCounts.put(ename, count + 1);

        String subPath = path+"/@"+ename;
        String typeName = e.attributeValue(XmlConstants.XSI_TYPE);
        if (typeName != null) {
          // Drops any prefix, so geo:XyzCoordinate becomes XyzCoordinate. Without a colon, indexOf
          // gives -1 and the whole value is kept.
          typeName = typeName.substring(typeName.indexOf(":")+1);
        }

        // Only point elements in the model's default namespace are read. A point in another
        // namespace falls to the unknown-subelement report.
        if (ename.equals("point") && ens.equals(ns)) {
          if (typeName == null || typeName.equals("XyzCoordinate")) {
            ConfigurationNode subNode = StageBinder.create(model);
            StageBinder.populate(subNode, e, subPath+"."+count);
            model.addPoint(subNode);
            // Hands the comments gathered so far to the new point.
            XmlElementMapper.moveTextTo(comments, subNode);
            element.remove(child);
          } else {
            System.out.println("!!! Invalid xsi:type -"+typeName+"- at "+path);
          }
        } else {
          System.out.println(model.getClass()+" !!! Unknown subelement -"+ename+"- at "+path);
        }
      }
    }

    OperationAwareModel.applyName(model, element, path);
  }

}
