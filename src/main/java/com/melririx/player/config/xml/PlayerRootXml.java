/*
 * Converts a DeviceList between its model and an XML element in both directions. applyName writes
 * device, playback and onStage child elements for model children found in the devices, playbacks
 * and on-stage lists. It then writes five settings, master volume and four boolean flags, as
 * attributes using a pending name that is stored one step late. readFrom first consumes the child
 * elements, creating RemoteAirport or RemotePlaybackItem nodes and adding each to the matching
 * list. It then consumes the known attributes, removing each handled node before
 * OperationAwareModel.applyName receives the element. Element names, attribute names and the rule
 * for a missing type must match between the two directions.
 */
package com.melririx.player.config.xml;

import com.melririx.player.config.OperationAwareModel;
import com.melririx.player.config.playback.PlaybackXmlFactory;
import com.melririx.player.xml.config.ConfigElementLoader;
import com.melririx.player.config.migration.RemotePlaybackItem;
import com.melririx.player.device.DeviceList;
import com.melririx.player.device.RemoteAirport;

import app.model.GenericElement;
import app.model.ModelNode;
import app.xml.XmlConstants;
import app.xml.mapping.XmlElementMapper;
import app.model.value.BooleanValue;
import app.model.value.IntValue;
import app.model.value.ValueNode;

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

public class PlayerRootXml extends DeviceList {

    public PlayerRootXml(GenericElement owner) {
        super(owner);
    }

    /**
     * Writes model into the element obtained from ensureElement and returns it; child elements are
     * appended first and attributes afterwards.
     */
    public static Element applyName(DeviceList model, Element xmlElement, String path) {
        Element e = OperationAwareModel.ensureElement(model, xmlElement, path);
        Namespace ns = e.getNamespace();
        // counts the entries checked before the current child in the device, playback and on-stage lists
        int x = 0;
        Iterator modelIterator;
        search:
        for (Iterator xmlIterator = new LinkedList(model.getChildren()).iterator(); xmlIterator.hasNext();) {
            Object child = xmlIterator.next();
            x = 0;
            for (modelIterator = model.getDevices().iterator(); modelIterator.hasNext();) {
                Object node = modelIterator.next();
                if (child == node) {
                    model.addComments(e, (ModelNode)node);
                    Element element = e.addElement(new QName("device", ns));
                    // Worked number: with two devices and then one playback as children, the paths
                    // end in [0], [1] and [2], because x is reset for each child and counts only the
                    // entries checked before its match.
                    String nodePath = path + "/" + "[" + x + "]";
                    // Only RemoteAirport devices are written here, and their xsi:type is removed
                    // because readFrom treats a missing type as RemoteAirport. A device with
                    // another QName leaves an empty device element.
                    if (((XmlElementMapper)node).getDefaultQName() == RemoteAirport.REMOTE_AIRPORT_NAME) {
                        ConfigElementLoader.write((RemoteAirport)node, element, nodePath);

                        Attribute type = element.attribute(XmlConstants.XSI_TYPE);
                        if (type != null) {
                            element.remove(type);
                        }
                    }
                    continue search;
                }
                x++;
            }

            for (modelIterator = model.getPlaybacks().iterator(); modelIterator.hasNext();) {
                Object node = modelIterator.next();
                if (child == node) {
                    model.addComments(e, (ModelNode)node);
                    Element element = e.addElement(new QName("playback", ns));
                    String nodePath = path + "/" + "[" + x + "]";
                    // Playbacks are saved through PlaybackXmlFactory rather than
                    // ConfigElementLoader, and xsi:type is dropped because a playback element
                    // without a type is read back as RemotePlayback.
                    if (((XmlElementMapper)node).getDefaultQName() == RemotePlaybackItem.qname) {
                        PlaybackXmlFactory.save((RemotePlaybackItem)node, element, nodePath);

                        Attribute type = element.attribute(XmlConstants.XSI_TYPE);
                        if (type != null) {
                            element.remove(type);
                        }
                    }
                    continue search;
                }
                x++;
            }

            for (modelIterator = model.getOnStage().iterator(); modelIterator.hasNext();) {
                Object node = modelIterator.next();
                if (child == node) {
                    model.addComments(e, (ModelNode)node);
                    Element element = e.addElement(new QName("onStage", ns));
                    String nodePath = path + "/" + "[" + x + "]";
                    // On-stage entries are written like devices but under the onStage name, so
                    // readFrom adds them to the on-stage list rather than the device list.
                    if (((XmlElementMapper)node).getDefaultQName() == RemoteAirport.REMOTE_AIRPORT_NAME) {
                        ConfigElementLoader.write((RemoteAirport)node, element, nodePath);

                        Attribute type = element.attribute(XmlConstants.XSI_TYPE);
                        if (type != null) {
                            element.remove(type);
                        }
                    }
                    continue search;
                }
                x++;
            }
        }

        // Second pass over a fresh copy of the children for the five attribute-backed settings; a
        // setting is stored only when the next child is reached, or after the loop if it is the
        // last child.
        Iterator listModel = new LinkedList(model.getChildren()).iterator();
        String pendingName = null;
        String pendingText = null;
        while (listModel.hasNext()) {
            // Stores the previous setting as a QName in the element's namespace and comma-joins it
            // with any existing value, e.g. an existing masterVolume="40" and a new "55" give
            // "40,55".
            if (pendingName != null && pendingText != null) {
                QName attrName = new QName(pendingName, e.getNamespace());

                String existingValue = e.attributeValue(attrName);
                if (existingValue != null) {
                    pendingText = existingValue + "," + pendingText;
                }
                e.addAttribute(attrName, pendingText);

            }

            Object node = listModel.next();
            // Matches by reference; a setting that is not editable falls through to the reset and
            // writes nothing.
            if (model.getMasterVolume() == node) {
                if (((ValueNode)node).isEditable()) {
                    pendingName = "masterVolume";
                    pendingText = ((ValueNode)node).toText();
                    continue;
                }

            }
            else if (model.getCurrentlyConfiguringProperty() == node) {
                if (((ValueNode)node).isEditable()) {
                    pendingName = "currentlyConfiguring";
                    pendingText = ((ValueNode)node).toText();
                    continue;
                }

            }
            else if (model.getRespondToYourHelloProperty() == node) {
                if (((ValueNode)node).isEditable()) {
                    pendingName = "respondToYourHello";
                    pendingText = ((ValueNode)node).toText();
                    continue;
                }

            }
            else if (model.getHubAppProperty() == node) {
                if (((ValueNode)node).isEditable()) {
                    pendingName = "hubApp";
                    pendingText = ((ValueNode)node).toText();
                    continue;
                }

            }
            else if (model.getFamilyPurchasedProperty() == node) {
                if (((ValueNode)node).isEditable()) {
                    pendingName = "familyPurchased";
                    pendingText = ((ValueNode)node).toText();
                    continue;
                }

            }

            // Clears the pending name for children that are not editable settings, so the flush at
            // the top of the next pass writes nothing.
            pendingName = null;

        }

        // Writes a setting that was the final child, using the plain attribute name rather than a
        // namespace QName.
        if (pendingName != null) {
            String existingValue = e.attributeValue(pendingName);
            if (existingValue != null) {
                pendingText = existingValue + "," + pendingText;
            }

            e.addAttribute(pendingName, pendingText);

        }

        return e;
    }

    /**
     * Fills model from xmlElement, or a new DeviceList with no owner when model is null; child
     * elements are processed before attributes.
     */
    public static void readFrom(DeviceList model, Element xmlElement, String path) {
        if (model == null) {
            model = ConfigElementLoader.createDeviceList(null);
        }

        // Copied because accepted elements are removed from xmlElement during iteration.
        List children = new LinkedList(xmlElement.content());

        Iterator modelIterator = children.iterator();

        Collection comments = new LinkedList();

        // Occurrence counter keyed by local name only: for device, onStage, device the indices are
        // 0, 0 and 1, and the paths end in @device.0, @onStage.0 and @device.1.
        Map indices = new HashMap();

        String ns = model.getDefaultNamespace().getURI();

        while (modelIterator.hasNext()) {
            Node child = (Node)modelIterator.next();
            // Comments are gathered and passed to moveTextTo with the next accepted node; text
            // nodes match neither branch and are ignored.
            if ((child instanceof Comment)) {
                comments.add((Comment)child);
            }
            else if ((child instanceof Element)) {
                Element element = (Element)child;
                String name = element.getName();
                String field = element.getNamespaceURI();

                Integer num = (Integer)indices.get(name);
                int x = num != null ? num.intValue() : 0;

                indices.put(name, Integer.valueOf(x + 1));
                String nodePath;
                // Each accepted name must also be in the model's default namespace URI; otherwise
                // the element falls to the unknown-subelement report.
                if (name.equals("device") && field.equals(ns)) {
                    nodePath = path + "/@" + name;

                    String type = element.attributeValue(XmlConstants.XSI_TYPE);

                    if (type != null) {
                        // Keeps only the part after the first colon, so "x:RemoteAirport" and
                        // "RemoteAirport" both match.
                        type = type.substring(type.indexOf(":") + 1);
                    }
                    // A missing xsi:type defaults to RemoteAirport, matching the writer, which
                    // removes it.
                    if ((type == null) || (type.equals("RemoteAirport"))) {
                        RemoteAirport node = ConfigElementLoader.createRemoteAirport(model);
                        ConfigElementLoader.read(node, element, nodePath + "." + x);
                        model.addDevice(node);
                        XmlElementMapper.moveTextTo(comments, node);
                        xmlElement.remove(child);
                    }
                    else {
                        // For a wrong type the message is printed, the element stays in xmlElement
                        // and nothing is added.
                        System.out.println("!!! Invalid xsi:type -" + type + "- at " + path);
                    }

                }
                else if (name.equals("playback") && field.equals(ns)) {
                    nodePath = path + "/@" + name;

                    String type = element.attributeValue(XmlConstants.XSI_TYPE);

                    if (type != null) {
                        type = type.substring(type.indexOf(":") + 1);
                    }
                    if ((type == null) || (type.equals("RemotePlayback"))) {
                        // Playback nodes are created and loaded through PlaybackXmlFactory and
                        // added with addPlayback.
                        RemotePlaybackItem node = PlaybackXmlFactory.createRemotePlaybackItem(model);
                        PlaybackXmlFactory.load(node, element, nodePath + "." + x);
                        model.addPlayback(node);
                        XmlElementMapper.moveTextTo(comments, node);
                        xmlElement.remove(child);
                    }
                    else {
                        System.out.println("!!! Invalid xsi:type -" + type + "- at " + path);
                    }

                }
                else if (name.equals("onStage") && field.equals(ns)) {
                    nodePath = path + "/@" + name;

                    String type = element.attributeValue(XmlConstants.XSI_TYPE);

                    if (type != null) {
                        type = type.substring(type.indexOf(":") + 1);
                    }
                    if ((type == null) || (type.equals("RemoteAirport"))) {
                        RemoteAirport node = ConfigElementLoader.createRemoteAirport(model);
                        ConfigElementLoader.read(node, element, nodePath + "." + x);
                        // Same element form as device, but the node goes to the on-stage list.
                        model.addOnStage(node);
                        XmlElementMapper.moveTextTo(comments, node);
                        xmlElement.remove(child);
                    }
                    else {
                        System.out.println("!!! Invalid xsi:type -" + type + "- at " + path);
                    }

                }
                else {
                    System.out.println(model.getClass() + " !!! Unknown subelement -" + name + "- at " + path);
                }
            }

        }

        // Second pass over a copy of the attributes; copying is needed because handled attributes
        // are removed inside the loop.
        children = new LinkedList(xmlElement.attributes());

        modelIterator = children.iterator();

        while (modelIterator.hasNext()) {
            Attribute child = (Attribute)modelIterator.next();

            String attrName = qualifiedName(child.getQName());
            String attrValue = child.getText();

            if (attrName.equals("masterVolume")) {
                // masterVolume is parsed as an int value and the four flags below as boolean
                // values, each owned by model.
                model.setMasterVolume(new IntValue(model, attrValue));

                xmlElement.remove(child);

            }
            else if (attrName.equals("currentlyConfiguring")) {
                model.setCurrentlyConfiguringProperty(new BooleanValue(model, attrValue));

                xmlElement.remove(child);

            }
            else if (attrName.equals("respondToYourHello")) {
                model.setRespondToYourHelloProperty(new BooleanValue(model, attrValue));

                xmlElement.remove(child);

            }
            else if (attrName.equals("hubApp")) {
                model.setHubAppProperty(new BooleanValue(model, attrValue));

                xmlElement.remove(child);

            }
            else if (attrName.equals("familyPurchased")) {
                model.setFamilyPurchasedProperty(new BooleanValue(model, attrValue));

                xmlElement.remove(child);

            }
            else {
                // xsi:type is skipped silently; other unknown attributes are reported and left on
                // the element.
                if (child.getQName().equals(XmlConstants.XSI_TYPE)) continue;
                System.out.println(model.getClass() + " !!! Unknown attribute -" + attrName + "- at " + path);
            }

        }

        // Runs last, so the element it receives has had every accepted child element and known
        // attribute removed.
        OperationAwareModel.applyName((ModelNode)model, xmlElement, path);
    }
}
