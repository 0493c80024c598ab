/*
 * Converts a BeeEntry to and from XML, handling only its position child. write walks the model's
 * children, emits a "position" element in the output element's namespace, and serializes
 * coordinate positions through StageBinder. read scans the element's content and builds a position
 * from each matching "position" element through StageBinder. It attaches that position with
 * setPosition, moves collected comments onto it and removes the consumed element. Finally it
 * applies the element's name through applyName.
 */
package com.melririx.player.model.bee.xml;

import app.model.GenericElement;
import app.model.ModelNode;
import app.xml.XmlConstants;
import app.xml.mapping.XmlElementMapper;
import com.melririx.player.app.stage.binding.StageBinder;
import com.melririx.player.c.l.shape.ConfigurationNode;
import com.melririx.player.config.OperationAwareModel;
import com.melririx.player.data.binding.extension.entry.bee.BeeBinder;
import com.melririx.player.model.bee.BeeEntry;

import java.util.Collection;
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

public class BeeXmlCodec extends BeeEntry {

    public BeeXmlCodec(GenericElement element) {
        super(element);
    }

    /**
     * ensureElement supplies the target element; the children are copied into a new list first, so
     * iteration runs over a snapshot.
     */
    public static Element write(BeeEntry model, Element element, String path) {
        Element toReturn = OperationAwareModel.ensureElement(model, element, path);
        List children = new LinkedList(model.getChildren());
        Iterator i = children.iterator();
        Namespace defaultNamespace = toReturn.getNamespace();
        ModelNode node = null;
        while (i.hasNext()) {
            Object child = i.next();
            // A reference match picks out the position child; no other child is written here.
            if (model.getPosition() == child) {
                node = (ModelNode) model.getPosition();
                // Comments tied to the node are added before its element, so they come first in
                // the output.
                model.addComments(toReturn, node);
                Element childElement = toReturn.addElement(new QName("position", defaultNamespace));
                // Example: path "/bee" gives the child path "/bee/[0]"; the index is always 0
                // because there is a single position.
                String childPath = path + '/' + '[' + 0 + ']';
                // Only a node whose default QName is the very COORDINATE_TYPE object is
                // serialized; otherwise the position element stays empty.
                if (((XmlElementMapper) node).getDefaultQName() == ConfigurationNode.COORDINATE_TYPE) {
                    StageBinder.serialize((ConfigurationNode) child, childElement, childPath);
                    // Any xsi:type attribute left on the element is dropped; read treats a missing
                    // type as XyzCoordinate.
                    Attribute typeNode = childElement.attribute(XmlConstants.XSI_TYPE);
                    if (null != typeNode) {
                        childElement.remove(typeNode);
                    }
                }
            }
        }
        return toReturn;
    }

    public static void read(BeeEntry model, Element element, String path) {
        // A null model is replaced by a new one from BeeBinder, so the steps below have a target.
        if (null == model) {
            model = BeeBinder.create(null);
        }
        // Iterates over a copy of the content because matched elements are removed from the
        // element inside the loop.
        List entries = new LinkedList(element.content());
        Iterator i = entries.iterator();
        // Comments seen so far are gathered here and later moved onto the position node built from
        // an element.
        Collection comments = new LinkedList();
        Map variants = new HashMap();
        String defaultName = model.getDefaultNamespace().getURI();
        while (i.hasNext()) {
            Node currentNode = (Node) i.next();
            if (currentNode instanceof Comment) {
                comments.add((Comment) currentNode);
            } else if (currentNode instanceof Element) {
                Element childElement = (Element) currentNode;
                String name = childElement.getName();
                String namespace = childElement.getNamespaceURI();
                // Per-name occurrence counter: the first "position" stores 1, a second one stores
                // 2.
                Integer rawValue = (Integer) variants.get(name);
                int offset = 0;
                if (null != rawValue) {
                    offset = rawValue;
                }
                offset++;
                variants.put(name, offset);
                // Example: path "/bee" and name "position" give "/bee/@position".
                String childPath = path + '/' + '@' + name;
                String typeName = childElement.attributeValue(XmlConstants.XSI_TYPE);
                if (null != typeName) {
                    // Strips a namespace prefix: "ns:XyzCoordinate" becomes "XyzCoordinate";
                    // without a colon, indexOf returns -1, so the whole value is kept.
                    typeName = typeName.substring(typeName.indexOf(":") + 1);
                }
                // Both the local name and the model's default namespace URI must match; a
                // "position" element in another namespace is reported as unknown.
                if (name.equals("position") && namespace.equals(defaultName)) {
                    // A missing type is accepted as a coordinate, which matches write stripping
                    // the attribute.
                    if (null == typeName || typeName.equals("XyzCoordinate")) {
                        ConfigurationNode position = StageBinder.create(model);
                        StageBinder.populate(position, childElement, childPath);
                        // setPosition replaces any position set by an earlier element, so when the
                        // element repeats, the last one wins.
                        model.setPosition(position);
                        XmlElementMapper.moveTextTo(comments, position);
                        // Removing the consumed element leaves only unhandled content in the
                        // source element.
                        element.remove(currentNode);
                    } else {
                        // Unsupported types are only printed; the element stays in place and no
                        // position is set.
                        System.out.println("!!! Invalid xsi:type -" + typeName + "- at " + path);
                    }
                } else {
                    System.out.println(model.getClass() + " !!! Unknown subelement -" + name + "- at " + path);
                }
            }
        }
        // Runs once, after every child node has been processed.
        OperationAwareModel.applyName(model, element, path);
    }
}
