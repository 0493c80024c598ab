/*
 * Serialises a Devices collection as a sequence of device child elements and rebuilds it from
 * them. On write the concrete device class is chosen from the model's default QName; on read it is
 * chosen from xsi:type. writeTo visits the model's children in order and writes only those found
 * in the devices list. readFrom walks the element's content, creates the matching device through
 * ConfigElementLoader and adds it to the model. It passes the comments collected so far to
 * XmlElementMapper.moveTextTo with each device and removes the consumed element. The path strings
 * feed the nested calls and the printed messages.
 */
package com.melririx.player.config.xml;

import com.melririx.player.config.OperationAwareModel;
import com.melririx.player.xml.config.ConfigElementLoader;
import com.melririx.player.device.AbstractDevice;
import com.melririx.player.device.AbstractSpeaker;
import com.melririx.player.device.AirportDevice;
import com.melririx.player.device.Devices;
import com.melririx.player.device.NativeOutputDevice;
import com.melririx.player.device.SpeakerModel;

import app.model.GenericElement;
import app.model.ModelNode;
import app.model.NodeLocator;
import app.xml.XmlConstants;
import app.xml.mapping.XmlElementMapper;

import java.util.Collection;
import java.util.HashMap;
import java.util.Iterator;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;

import org.dom4j.Attribute;
import org.dom4j.Comment;
import org.dom4j.Element;
import org.dom4j.Node;
import org.dom4j.QName;

public class DeviceListXml extends Devices {

    public DeviceListXml(GenericElement owner) {
        super(owner);
    }

    public static Element writeTo(Devices model, Element xmlElement, String path) {
        // ensureElement supplies the element that every device child is appended to and that is
        // returned.
        Element e = OperationAwareModel.ensureElement(model, xmlElement, path);
        // counts the devices checked before the current child
        int x = 0;
        Iterator modelIterator;
        // A child not present in getDevices() matches nothing in the inner loop and gets no
        // element; the labelled continue leaves the inner loop as soon as a match is written.
        search: for (Iterator xmlIterator = new LinkedList(model.getChildren()).iterator(); xmlIterator.hasNext();) {
            Object child = xmlIterator.next();
            x = 0;

            for (modelIterator = model.getDevices().iterator(); modelIterator.hasNext();) {
                Object node = modelIterator.next();
                if (child == node) {
                    // addComments is called before addElement, so anything it adds lands ahead of
                    // the device element.
                    model.addComments(e, (ModelNode)node);
                    Element element = e.addElement(new QName("device", e.getNamespace()));
                    // Worked number: for three devices in list order the paths end in [0], [1] and
                    // [2], because x is reset for each child.
                    String nodePath = path + "/" + "[" + x + "]";
                    // Types are matched by QName reference. The base AbstractDevice type has its
                    // xsi:type removed after writing, because readFrom treats a missing xsi:type
                    // as AbstractDevice; the other types keep theirs so readFrom can pick the
                    // class. A device whose QName matches no branch still leaves an empty device
                    // element.
                    if (((XmlElementMapper)node).getDefaultQName() == AbstractDevice.QNAME) {
                        ConfigElementLoader.write((AbstractDevice)node, element, nodePath);

                        Attribute type = element.attribute(XmlConstants.XSI_TYPE);
                        if (type != null) {
                            element.remove(type);
                        }
                    }
                    else if (((XmlElementMapper)node).getDefaultQName() == AirportDevice.AIRPORT_NAME) {
                        ConfigElementLoader.write((AirportDevice)node, element, nodePath);
                    }
                    else if (((XmlElementMapper)node).getDefaultQName() == AbstractSpeaker.ABSTRACT_SPEAKER_NAME) {
                        ConfigElementLoader.write((AbstractSpeaker)node, element, nodePath);
                    }
                    else if (((XmlElementMapper)node).getDefaultQName() == SpeakerModel.SPEAKER_MODEL_NAME) {
                        ConfigElementLoader.write((SpeakerModel)node, element, nodePath);
                    }
                    else if (((XmlElementMapper)node).getDefaultQName() == NativeOutputDevice.NATIVE_OUTPUT_DEVICE_NAME) {
                        ConfigElementLoader.write((NativeOutputDevice)node, element, nodePath);
                    }
                    continue search;
                }
                x++;
            }

        }

        return e;
    }

    /**
     * Rebuilds devices into model from xmlElement's content, or into a new Devices with no owner
     * when model is null.
     */
    public static void readFrom(Devices model, Element xmlElement, String path) {
        if (model == null) {
            model = ConfigElementLoader.createDevices(null);
        }

        // Copied because consumed elements are removed from xmlElement while the copy is iterated.
        List children = new LinkedList(xmlElement.content());

        Iterator modelIterator = children.iterator();

        Collection comments = new LinkedList();

        // Counts occurrences per element name: the value for a name is the 0-based index of the
        // next element with that name, counted whether or not the element is accepted. Example:
        // device, extra, device give indices 0, 0 and 1, so the second device's path ends in
        // @device.1.
        Map indices = new HashMap();

        String ns = model.getDefaultNamespace().getURI();

        while (modelIterator.hasNext()) {
            Node child = (Node)modelIterator.next();
            // Text and other node kinds match neither branch and are ignored.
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
                // Only elements named device in the model's default namespace URI are accepted; a
                // device in another namespace is reported as an unknown subelement.
                if (name.equals("device") && field.equals(ns)) {
                    nodePath = path + "/@" + name;

                    String type = element.attributeValue(XmlConstants.XSI_TYPE);

                    if (type != null) {
                        // Keeps the part after the first colon: "ns:Airport" becomes "Airport",
                        // and a value with no colon is kept whole because indexOf returns -1.
                        type = type.substring(type.indexOf(":") + 1);
                    }
                    // No xsi:type means the base AbstractDevice, matching the writer, which drops
                    // the attribute for that type.
                    if ((type == null) || (type.equals("AbstractDevice"))) {
                        AbstractDevice node = ConfigElementLoader.createDevice(model);
                        ConfigElementLoader.read(node, element, nodePath + "." + x);
                        model.addDevice(node);
                        XmlElementMapper.moveTextTo(comments, node);
                        // Removing the consumed element leaves only unhandled content on
                        // xmlElement for the applyName call at the end; each branch below does the
                        // same.
                        xmlElement.remove(child);

                    }
                    else if ((type != null) && (type.equals("Airport"))) {

                        AirportDevice node = ConfigElementLoader.createAirportDevice(model);
                        ConfigElementLoader.read(node, element, nodePath + "." + x);
                        model.addDevice(node);
                        XmlElementMapper.moveTextTo(comments, node);
                        xmlElement.remove(child);

                    }
                    else if ((type != null) && (type.equals("AbstractSpeaker"))) {

                        AbstractSpeaker node = ConfigElementLoader.createSpeaker(model);
                        ConfigElementLoader.read(node, element, nodePath + "." + x);
                        model.addDevice(node);
                        XmlElementMapper.moveTextTo(comments, node);
                        xmlElement.remove(child);

                    }
                    else if ((type != null) && (type.equals("SpeakerModel"))) {

                        SpeakerModel node = ConfigElementLoader.createSpeakerModel(model);
                        ConfigElementLoader.read(node, element, nodePath + "." + x);
                        model.addDevice(node);
                        XmlElementMapper.moveTextTo(comments, node);
                        xmlElement.remove(child);

                    }
                    else if ((type != null) && (type.equals("NativeOutputDevice"))) {

                        NativeOutputDevice node = ConfigElementLoader.createNativeOutputDevice(model);
                        ConfigElementLoader.read(node, element, nodePath + "." + x);
                        model.addDevice((AbstractDevice)node);
                        XmlElementMapper.moveTextTo(comments, node);
                        xmlElement.remove(child);

                    }
                    else {
                        // An unrecognised type is reported, its element stays in xmlElement and no
                        // device is added.
                        System.out.println("!!! Invalid xsi:type -" + type + "- at " + path);
                    }
                }
                else {
                    System.out.println(model.getClass() + " !!! Unknown subelement -" + name + "- at " + path);
                }
            }

        }

        // Called last, after every accepted device element has been removed.
        OperationAwareModel.applyName((ModelNode)model, xmlElement, path);
    }

    @Override
    public void propagate(NodeLocator from, NodeLocator to) {
        super.propagate(from, to);
        OperationAwareModel.propagate(from, to, this);
    }
}
