/*
 * Converts a program configuration to and from a dom4j element. toElement writes an optional
 * menuBar child element and then resolutionX and resolutionY attributes. fromElement reads them
 * back, removes each node and attribute it consumes, and prints a message for unknown child
 * elements and attributes. MenuBinder creates, reads and writes the menu bar itself.
 * OperationAwareModel supplies the element setup when writing, the name handling when reading, and
 * change propagation for codec instances.
 */
package com.melririx.player.c.b.menu.xml;

import app.model.GenericElement;
import app.model.NodeLocator;
import app.model.ModelNode;
import app.model.value.IntValue;
import app.model.value.ValueNode;
import app.xml.XmlConstants;
import app.xml.mapping.XmlElementMapper;

import com.melririx.player.config.OperationAwareModel;
import com.melririx.player.data.binding.settings.menu.MenuBinder;
import com.melririx.player.c.b.menu.MenuBar;
import com.melririx.player.c.b.menu.ProgramConfiguration;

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

/**
 * Instances are model nodes of type ProgramConfiguration, but the static methods accept any
 * ProgramConfiguration, not only instances of this class.
 */
public class MenuBarXmlCodec extends ProgramConfiguration {
    /**
     * Hands the element straight to ProgramConfiguration; this class keeps no fields of its own.
     */
    public MenuBarXmlCodec(GenericElement genericElement) {
        super(genericElement);
    }

    // A codec without this override would not reach its children: the model chain ends in
    // GenericElement.propagate, which does nothing.
    @Override
    public void propagate(NodeLocator from, NodeLocator to) {
        super.propagate(from, to);
        // Runs after the superclass step, so the model's own propagation is complete before
        // OperationAwareModel handles this node.
        OperationAwareModel.propagate(from, to, this);
    }

    /**
     * Everything is written into the element that OperationAwareModel.ensureElement returns for
     * path, and that element is also the result.
     */
    public static Element toElement(ProgramConfiguration programConfig, Element element, String path) {
        Element writeCommon = OperationAwareModel.ensureElement(programConfig, element, path);
        // Iterates over a copy of the children, so the walk sees the list as it stood when writing
        // began.
        Iterator it = new LinkedList(programConfig.getChildren()).iterator();
        Namespace namespace = writeCommon.getNamespace();
        while (it.hasNext()) {
            Object next = it.next();
            // The child is matched to the menu bar by identity; a child that is equal to it but is
            // a different object is skipped.
            MenuBar menuBar = programConfig.getMenuBar();
            if (menuBar == next) {
                ModelNode modelNode = (ModelNode) menuBar;
                programConfig.addComments(writeCommon, modelNode);
                // The menuBar element is added before the type check, so a menu bar of a
                // non-default type still leaves an empty menuBar element.
                Element addElement = writeCommon.addElement(new QName("menuBar", namespace));
                // With path "/cfg" this gives "/cfg/[0]", using a fixed index of 0.
                String childPath = String.valueOf(path) + "/" + "[" + 0 + "]";
                // The menu bar's content is only written when it has the default type
                if (((XmlElementMapper) modelNode).getDefaultQName() == MenuBar.MENU_BAR_QNAME) {
                    MenuBinder.write(menuBar, addElement, childPath);
                    // Any xsi:type that MenuBinder.write set is dropped afterwards; fromElement
                    // reads a menuBar with no xsi:type as a MenuBar.
                    Attribute attribute = addElement.attribute(XmlConstants.XSI_TYPE);
                    if (attribute != null) {
                        addElement.remove(attribute);
                    }
                }
            }
        }
        // A second pass over a fresh copy handles the two resolution values, which are matched by
        // identity against getResolutionX and getResolutionY.
        it = new LinkedList(programConfig.getChildren()).iterator();
        String attributeName = null;
        String attributeText = null;
        // A pending resolution value is written as an attribute when the next child is reached
        while (it.hasNext()) {
            // Example: for children [resolutionX "1024", resolutionY "768"], both editable, pass
            // one sets resolutionX pending, pass two writes resolutionX="1024" and sets
            // resolutionY pending, and the block after the loop writes resolutionY="768".
            if (!(attributeName == null || attributeText == null)) {
                QName qName = new QName(attributeName, writeCommon.getNamespace());
                String attributeValue = writeCommon.attributeValue(qName);
                String value = attributeText;
                // An existing attribute is extended, not replaced: an existing "800" plus a
                // pending "1024" gives "800,1024".
                if (attributeValue != null) {
                    value = String.valueOf(attributeValue) + "," + attributeText;
                }
                writeCommon.addAttribute(qName, value);
            }
            Object next = it.next();
            if (programConfig.getResolutionX() == next) {
                // A non-editable value clears the pending pair, so that value is never written.
                if (((ValueNode) next).isEditable()) {
                    attributeName = "resolutionX";
                    attributeText = ((ValueNode) next).toText();
                } else {
                    attributeName = null;
                    attributeText = null;
                }
            } else if (programConfig.getResolutionY() != next) {
                attributeName = null;
                attributeText = null;
            } else if (((ValueNode) next).isEditable()) {
                attributeName = "resolutionY";
                attributeText = ((ValueNode) next).toText();
            } else {
                attributeName = null;
                attributeText = null;
            }
        }
        // The last child's pending value is written here because the loop exits before reaching
        // its flush step; this write uses the plain attribute name, not a QName in the element's
        // namespace.
        if (attributeName != null) {
            String existingValue = writeCommon.attributeValue(attributeName);
            writeCommon.addAttribute(attributeName,
                    existingValue != null ? String.valueOf(existingValue) + "," + attributeText : attributeText);
        }
        return writeCommon;
    }

    /**
     * Reads into programConfig, or into a new one from MenuBinder.create when it is null; the
     * element keeps only the nodes and attributes that were not consumed.
     */
    public static void fromElement(ProgramConfiguration programConfig, Element element, String path) {
        ProgramConfiguration existing = programConfig;
        if (existing == null) {
            programConfig = MenuBinder.create(null);
        } else {
            programConfig = existing;
        }
        // Walks a copy of the content because matched menuBar elements are removed from element
        // during the walk, and removing from the live list while iterating it would disturb the
        // iterator.
        Iterator it = new LinkedList(element.content()).iterator();
        Collection linkedList = new LinkedList();
        Map hashMap = new HashMap();
        String uri = programConfig.getDefaultNamespace().getURI();
        while (it.hasNext()) {
            Node node = (Node) it.next();
            // Comments are gathered until a menu bar is read, then handed to it through
            // moveTextTo.
            if (node instanceof Comment) {
                linkedList.add((Comment) node);
            } else if (node instanceof Element) {
                Element childElement = (Element) node;
                String name = childElement.getName();
                String namespaceURI = childElement.getNamespaceURI();
                Object count = hashMap.get(name);
                int invalidType = 0;
                int intValue = count != null ? ((Integer) count).intValue() : 0;
                int nextCount = intValue + 1;
                hashMap.put(name, Integer.valueOf(nextCount));
                // For name "menuBar" and path "/cfg" the child path is "/cfg/@menuBar".
                String childPath = String.valueOf(path) + "/@" + name;
                String xsiType = childElement.attributeValue(XmlConstants.XSI_TYPE);
                if (xsiType != null) {
                    // Only the part after the first colon is kept, so "ns:MenuBar" becomes
                    // "MenuBar"; with no colon, indexOf returns -1, the substring starts at 0 and
                    // the whole value stays.
                    xsiType = xsiType.substring(xsiType.indexOf(":") + 1);
                }
                // A menuBar element in any namespace other than the configuration's default is
                // reported as an unknown subelement.
                if (name.equals("menuBar") && namespaceURI.equals(uri)) {
                    // A missing xsi:type counts as valid, so a plain menuBar element is read as a
                    // MenuBar.
                    if (xsiType != null) {
                        if (!xsiType.equals("MenuBar")) {
                            invalidType = 1;
                        }
                    }
                    if (invalidType == 0) {
                        // The menu bar is created from programConfig, read and set; only then are
                        // the gathered comments moved to it and its element removed from the
                        // input.
                        MenuBar menuBar = MenuBinder.createMenuBar(programConfig);
                        MenuBinder.read(menuBar, childElement, childPath);
                        programConfig.setMenuBar(menuBar);
                        XmlElementMapper.moveTextTo(linkedList, menuBar);
                        element.remove(node);
                    } else {
                        // An invalid type is only printed: the element stays in place and no menu
                        // bar is set.
                        System.out.println("!!! Invalid xsi:type -" + xsiType + "- at " + path);
                    }
                } else {
                    System.out.println(String.valueOf(programConfig.getClass()) + " !!! Unknown subelement -" + name + "- at " + path);
                }
            }
        }
        // Attributes are also walked on a copy, because the consumed ones are removed.
        for (Attribute attribute : new LinkedList<Attribute>(element.attributes())) {
            String attributeName = qualifiedName(attribute.getQName());
            String text = attribute.getText();
            // Example: resolutionX="1024" becomes an IntValue built from programConfig and the
            // text "1024".
            if (attributeName.equals("resolutionX")) {
                programConfig.setResolutionX(new IntValue(programConfig, text));
                element.remove(attribute);
            } else if (attributeName.equals("resolutionY")) {
                programConfig.setResolutionY(new IntValue(programConfig, text));
                element.remove(attribute);
            } else if (!attribute.getQName().equals(XmlConstants.XSI_TYPE)) {
                System.out.println(String.valueOf(programConfig.getClass()) + " !!! Unknown attribute -" + attributeName + "- at " + path);
            }
        }
        // Name handling runs last, after every consumed node and attribute has been removed from
        // element.
        OperationAwareModel.applyName(programConfig, element, path);
    }
}
