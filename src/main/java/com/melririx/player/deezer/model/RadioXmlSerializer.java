/*
 * Maps a Genre model to and from a dom4j element. The Item part goes through ModelBinders, each
 * radio in the genre becomes a radio child element, and title, link and cover become attributes.
 * applyName does the writing. fromElement consumes radio children and those attributes from the
 * element before ModelBinders.load reads the rest as an Item. propagate runs the superclass step
 * first and then IdentifierXmlSerializer.propagate.
 */
package com.melririx.player.deezer.model;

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

import app.model.GenericElement;
import app.model.ModelNode;
import app.model.NodeLocator;
import app.model.value.StringValue;
import app.model.value.ValueNode;
import app.xml.XmlConstants;
import app.xml.mapping.XmlElementMapper;
import com.melririx.player.deezer.Genre;
import com.melririx.player.deezer.Item;
import com.melririx.player.deezer.Radio;
import com.melririx.player.xml.binding.model.ModelBinders;

public class RadioXmlSerializer extends Genre {

    public RadioXmlSerializer(GenericElement element) {
        super(element);
    }

    /**
     * Writes the genre to an element and returns it; the element comes from ModelBinders.save
     * applied to the model as an Item.
     */
    public static Element applyName(Genre model, Element element, String path) {
        final boolean create = element != null;
        Element result = ModelBinders.save((Item) model, element, path);
        // The type attribute is added only when a non-null element was passed in.
        if (create) {
            model.addTypeAttribute(result, model.getDefaultQName().getName());
        }
        int i = 0;
        List children = new LinkedList(model.getChildren());

        Iterator it = children.iterator();
        final Namespace namespace = result.getNamespace();
        while (it.hasNext()) {
            Object child = it.next();
            i = 0;
            // For each child the radios list is searched by identity, and the position reached
            // becomes the sub-path index, so the third radio gets "path/[2]"; the inner loop stops
            // at the first match, and a child not in the list produces no element.
            for (Iterator iter = model.getRadios().iterator(); iter.hasNext();) {
                Object object = iter.next();
                if (object == child) {
                    ModelNode node = (ModelNode) object;
                    model.addComments(result, node);
                    Element subElement = result.addElement(new QName("radio", namespace));
                    String subPath = path + "/" + "[" + i + "]";
                    // Only a node whose default QName is the same instance as Radio.xmlName is
                    // saved; otherwise the radio element stays empty. Any xsi:type left by the
                    // nested save is then removed.
                    if (((XmlElementMapper) node).getDefaultQName() == Radio.xmlName) {
                        ModelBinders.save((Radio) object, subElement, subPath);
                        Attribute attribute = subElement.attribute(XmlConstants.XSI_TYPE);
                        if (attribute != null) {
                            subElement.remove(attribute);
                        }
                    }
                    break;
                }
                i++;
            }

        }

        // Second pass: title, link and cover come from editable value nodes and are written one
        // child late; a value already present is extended after a comma, so "A" then "B" gives
        // "A,B".
        it = new LinkedList(model.getChildren()).iterator();
        String name = null;
        String value = null;
        while (it.hasNext()) {
            // Write the attribute collected from the previous child
            if (name != null && value != null) {
                final QName attributeName = new QName(name, result.getNamespace());
                final String currentValue = result.attributeValue(attributeName);
                final String resultingValue = currentValue != null ? currentValue + "," + value : value;
                result.addAttribute(attributeName, resultingValue);
            }
            Object child = it.next();
            if (model.getTitleNode() == child) {
                ModelNode node = (ModelNode) child;
                if (((ValueNode) node).isEditable()) {
                    name = "title";
                    value = ((ValueNode) node).toText();
                } else {
                    name = null;
                }
            } else if (model.getLinkNode() == child) {
                ModelNode node = (ModelNode) child;
                if (((ValueNode) node).isEditable()) {
                    name = "link";
                    value = ((ValueNode) node).toText();
                } else {
                    name = null;
                }
            } else if (model.getCoverNode() == child) {
                ModelNode node = (ModelNode) child;
                if (((ValueNode) node).isEditable()) {
                    name = "cover";
                    value = ((ValueNode) node).toText();
                } else {
                    name = null;
                }
            } else {
                name = null;
            }
        }
        // The last pending pair is written by its plain name, and only name is tested here.
        if (name != null) {
            final String currentValue = result.attributeValue(name);
            final String resultingValue = currentValue != null ? currentValue + "," + value : value;
            result.addAttribute(name, resultingValue);
        }

        return result;
    }


    @Override
    public void propagate(NodeLocator parent, NodeLocator source)
    {
        super.propagate(parent, source);
        RadioXmlSerializer.propagate(parent, source, this);
    }

    /**
     * Hands the locators and target to IdentifierXmlSerializer.propagate in the order received.
     */
    static final public void propagate(NodeLocator source, NodeLocator parent, Genre target)
    {
        IdentifierXmlSerializer.propagate(source, parent, target);
    }

    public static void fromElement(Genre model, Element element, String path) {
        if (model == null) {
            model = ModelBinders.createGenre(null);
        }

        // Walking a copy of the content lets consumed radio elements be removed during the loop;
        // comments before a consumed radio pass to that radio, and any other element clears them.
        List children = new LinkedList(element.content());
        Iterator it = children.iterator();
        // Comments preceding the next mapped child element
        List commentsSequence = new LinkedList();
        Map namesIndexMap = new HashMap();
        final String namespaceURI = model.getDefaultNamespace().getURI();
        while (it.hasNext()) {
            Node child = (Node) it.next();
            if (child instanceof Comment) {
                commentsSequence.add((Comment) child);
                continue;
            } else if (child instanceof Element) {
                Element subelement = (Element) child;
                final String name = subelement.getName();
                final String ns = subelement.getNamespaceURI();
                Integer i = (Integer) namesIndexMap.get(name);
                if (i == null) {
                    i = 0;
                }
                // The count before incrementing stays in i and becomes the load path suffix: the
                // first radio loads at "path/@radio.0", the second at "path/@radio.1".
                namesIndexMap.put(name, i + 1);
                String path2 = path + "/" + "@" + name;
                String xsitype = subelement.attributeValue(XmlConstants.XSI_TYPE);
                if (xsitype != null) {
                    // Only the part after the first colon is compared, so the prefix does not
                    // matter; the accepted type is DeezerRadio.
                    int k = xsitype.indexOf(":");
                    xsitype = xsitype.substring(k + 1);
                }
                if (name.equals("radio") && ns.equals(namespaceURI)) {
                    if (xsitype == null || xsitype.equals("DeezerRadio")) {
                        Radio result = ModelBinders.createRadio(model);
                        ModelBinders.load((Radio) result, subelement, path2 + "." + i);
                        model.addRadio(result);
                        XmlElementMapper.moveTextTo(commentsSequence, result);
                        // Remove node
                        element.remove(child);
                        continue;
                    } else {
                        // A radio with another xsi:type is reported and left on the element, where
                        // ModelBinders.load later sees it.
                        System.out.println("!!! Invalid xsi:type -" + xsitype + "- at " + path);
                        continue;
                    }
                }
                commentsSequence.clear();
            }

        }
        // Title, link and cover attributes move into the model as StringValue children and are
        // removed; other attributes, including xsi:type, stay for ModelBinders.load.
        List attributes = new LinkedList(element.attributes());
        it = attributes.iterator();
        while (it.hasNext()) {
            Attribute attribute = (Attribute) it.next();
            String name = qualifiedName(attribute.getQName());
            String value = attribute.getText();
            if (name.equals("title")) {
                model.setTitle(new StringValue(model, value));
                element.remove(attribute);
            } else if (name.equals("link")) {
                model.setLink(new StringValue(model, value));
                element.remove(attribute);
            } else if (name.equals("cover")) {
                model.setCover(new StringValue(model, value));
                element.remove(attribute);
            } else if (attribute.getQName().equals(XmlConstants.XSI_TYPE)) {
                // Allowed, but ignored
            }

        }
        // Loads the Item part last, from what is left of the element.
        ModelBinders.load((Item) model, element, path);
    }

}
