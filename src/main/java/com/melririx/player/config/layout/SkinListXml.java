/*
 * Writes a Skins list to a dom4j element and reads one back. writeSkins adds a skin element for
 * each child found in getSkins(), numbers its path by that skin's position and delegates the
 * contents to ListXmlMapper.saveSkin. readSkins loads every skin child in the list's namespace
 * through ListXmlMapper.loadSkin and adds it with addSkin. It removes each consumed element and
 * then passes what remains to OperationAwareModel.applyName.
 */
package com.melririx.player.config.layout;

import app.model.GenericElement;
import app.model.ModelNode;
import app.xml.XmlConstants;
import app.xml.mapping.XmlElementMapper;
import com.melririx.player.config.OperationAwareModel;
import com.melririx.player.config.mapper.settings.ListXmlMapper;
import com.melririx.player.settings.Skin;
import com.melririx.player.settings.Skins;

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

public class SkinListXml extends Skins {

    public SkinListXml(GenericElement parent) {
        super(parent);
    }

    /**
     * Writes the list under element and returns the new element. Only children that are also in
     * getSkins() produce a "skin" element, and they come out in getChildren() order.
     */
    public static Element writeSkins(Skins list, Element element, String path) {
        Element skinsElement = OperationAwareModel.ensureElement(list, element, path);

        int index = 0;

        // For each child, the inner loop looks it up by reference in getSkins(); index counts the
        // skins passed before the match and is reset for each child.
        for (Iterator childIterator = new LinkedList(list.getChildren()).iterator(); childIterator.hasNext();) {
            Object child = childIterator.next();
            index = 0;

            for (Iterator skinIterator = list.getSkins().iterator(); skinIterator.hasNext();) {
                Object skin = skinIterator.next();
                if (skin != child) {
                    index++;
                }
                else {
                    ModelNode skinNode = (ModelNode) skin;
                    list.addComments(skinsElement, skinNode);

                    Element skinElement = skinsElement.addElement(new QName("skin", skinsElement.getNamespace()));
                    // For example, with getSkins() = [a, b] and child b, index is 1, so for a path
                    // of "skins" the skin path is "skins/[1]".
                    String skinPath = path + "/" + "[" + index + "]";
                    // saveSkin runs only when the node's default QName is the same object as
                    // Skin.QNAME, and any xsi:type it leaves is then removed.
                    if (((XmlElementMapper) skinNode).getDefaultQName() == Skin.QNAME) {
                        ListXmlMapper.saveSkin((Skin) skin, skinElement, skinPath);
                        Attribute typeAttribute = skinElement.attribute(XmlConstants.XSI_TYPE);
                        if (typeAttribute != null) {
                            skinElement.remove(typeAttribute);
                        }
                    }
                    // Stops at the first match, so each child of getChildren() yields at most one
                    // skin element.
                    break;
                }
            }
        }
        return skinsElement;
    }

    /**
     * Fills list from element, adding one Skin per matching "skin" child. Consumed children are
     * removed before the remainder goes to OperationAwareModel.applyName.
     */
    public static void readSkins(Skins list, Element element, String path) {
        // A null list is replaced with one from ListXmlMapper.createSkins(null), and the rest of
        // the method fills that one.
        if (list == null) {
            list = ListXmlMapper.createSkins(null);
        }
        Collection comments = new LinkedList();
        Map counts = new HashMap();
        String listNamespace = list.getDefaultNamespace().getURI();
        for (Iterator contentIterator = new LinkedList(element.content()).iterator(); contentIterator.hasNext();) {
            Object child = contentIterator.next();
            if ((child instanceof Comment)) {
                comments.add((Comment) child);
            }
            else if ((child instanceof Element)) {
                Element childElement = (Element) child;
                String name = childElement.getName();
                String elementNamespace = childElement.getNamespaceURI();
                // counts numbers skin elements by occurrence: for a path of "skins", the first
                // skin child is loaded with path "skins/@skin.0" and the second with
                // "skins/@skin.1".
                Integer count = (Integer) counts.get(name);
                int index = count != null ? count.intValue() : 0;
                int nextIndex = index + 1;
                counts.put(name, Integer.valueOf(nextIndex));
                String childPath = path + "/@" + name;
                String type = childElement.attributeValue(XmlConstants.XSI_TYPE);
                if (type != null) {
                    // A prefixed type such as "x:Skin" is cut to "Skin"; a missing xsi:type is
                    // accepted as a skin.
                    type = type.substring(type.indexOf(":") + 1);
                }
                if ((name.equals("skin")) && (elementNamespace.equals(listNamespace))) {
                    // A skin element with another xsi:type is only logged and kept, as is any
                    // element with another name or namespace, so both reach applyName.
                    if ((type != null) && (!type.equals("Skin"))) {
                        System.out.println("!!! Invalid xsi:type -" + type + "- at " + path);
                    }
                    else {
                        Skin skin = ListXmlMapper.createSkin(list);
                        ListXmlMapper.loadSkin(skin, childElement, childPath + "." + index);
                        list.addSkin(skin);
                        XmlElementMapper.moveTextTo(comments, skin);
                        element.remove((Node) child);
                    }
                }
                else {
                    System.out.println(list.getClass() + " !!! Unknown subelement -" + name + "- at " + path);
                }
            }
        }
        // Runs after the loop, so only content that no branch removed is left for it.
        OperationAwareModel.applyName(list, element, path);
    }
}
