/*
 * Maps the eight connection properties of a RemoteAirport model (device id, host name, port,
 * connected flag, volume, availability, user and label) to and from XML attributes on one element.
 * writeTo walks the model's children in order and turns each editable property it recognises into
 * an attribute. readFrom consumes the matching attributes, wraps each text in a typed value owned
 * by the model and removes it from the element. It then hands the element to
 * OperationAwareModel.applyName. Attribute names must stay the same in both methods for a round
 * trip to work.
 */
package com.melririx.player.config.xml;

import com.melririx.player.config.OperationAwareModel;
import com.melririx.player.xml.config.ConfigElementLoader;
import com.melririx.player.device.RemoteAirport;

import app.model.GenericElement;
import app.model.ModelNode;
import app.xml.XmlConstants;
import app.model.value.BooleanValue;
import app.model.value.IntValue;
import app.model.value.StringValue;
import app.model.value.ValueNode;

import java.util.Iterator;
import java.util.LinkedList;
import java.util.List;

import org.dom4j.Attribute;
import org.dom4j.Element;
import org.dom4j.QName;

public class DeviceAttributesXml extends RemoteAirport {

    public DeviceAttributesXml(GenericElement owner) {
        super(owner);
    }

    /**
     * Gets the target element from OperationAwareModel.ensureElement and returns it. Attributes
     * are written one step late: a recognised property is stored only when the loop reaches the
     * following child or, for the last child, in the block after the loop.
     */
    public static Element writeTo(RemoteAirport model, Element xmlElement, String path) {
        Element e = OperationAwareModel.ensureElement(model, xmlElement, path);

        // A LinkedList copy of the children is walked; the identity comparisons below decide which
        // child is which property.
        Iterator xmlIterator = new LinkedList(model.getChildren()).iterator();
        String pendingName = null;
        String pendingText = null;

        while (xmlIterator.hasNext()) {
            // Stores the property remembered on the previous pass. Example: for children
            // [deviceId, other], deviceId is stored here on the second pass, and the non-property
            // then clears pendingName so nothing is stored twice.
            if (pendingName != null && pendingText != null) {
                QName attrName = new QName(pendingName, e.getNamespace());

                String existingValue = e.attributeValue(attrName);
                // If the element already carries this attribute, the values are joined by a comma,
                // e.g. an existing port="80" and a new "8080" give port="80,8080".
                if (existingValue != null) {
                    pendingText = existingValue + "," + pendingText;
                }
                e.addAttribute(attrName, pendingText);

            }
            Object node = xmlIterator.next();
            // Each branch matches by reference, not equals; a property that is not editable falls
            // through to the reset below and produces no attribute.
            if (model.getDeviceIdProperty() == node) {
                if (((ValueNode)node).isEditable()) {
                    pendingName = "deviceId";
                    pendingText = ((ValueNode)node).toText();
                    continue;
                }
            }
            else if (model.getHostNameProperty() == node) {
                if (((ValueNode)node).isEditable()) {
                    pendingName = "hostName";
                    pendingText = ((ValueNode)node).toText();
                    continue;
                }
            }
            else if (model.getPortProperty() == node) {
                if (((ValueNode)node).isEditable()) {
                    pendingName = "port";
                    pendingText = ((ValueNode)node).toText();
                    continue;
                }
            }
            else if (model.getConnectedProperty() == node) {
                if (((ValueNode)node).isEditable()) {
                    pendingName = "connected";
                    pendingText = ((ValueNode)node).toText();
                    continue;
                }
            }
            else if (model.getVolumeProperty() == node) {
                if (((ValueNode)node).isEditable()) {
                    pendingName = "volume";
                    pendingText = ((ValueNode)node).toText();
                    continue;
                }
            }
            else if (model.getAvailableProperty() == node) {
                if (((ValueNode)node).isEditable()) {
                    pendingName = "available";
                    pendingText = ((ValueNode)node).toText();
                    continue;
                }
            }
            else if (model.getUsedByProperty() == node) {
                if (((ValueNode)node).isEditable()) {
                    pendingName = "usedBy";
                    pendingText = ((ValueNode)node).toText();
                    continue;
                }
            }
            else if (model.getLabelProperty() == node) {
                if (((ValueNode)node).isEditable()) {
                    pendingName = "label";
                    pendingText = ((ValueNode)node).toText();
                    continue;
                }
            }
            // Reached for children that are not one of the properties or are not editable, so the
            // flush at the top of the next pass writes nothing.
            pendingName = null;
        }

        // Stores a property that was the last child; unlike the flush inside the loop, this looks
        // up and adds the attribute by its plain name rather than by a QName in the element's
        // namespace.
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
     * Reads attributes from xmlElement into model; when model is null, a new RemoteAirport with a
     * null owner is created and filled instead.
     */
    public static void readFrom(RemoteAirport model, Element xmlElement, String path) {
        if (model == null) {
            model = ConfigElementLoader.createRemoteAirport(null);
        }

        // Works on a copy of the attribute list because matched attributes are removed from
        // xmlElement inside the loop, which would otherwise change the list being iterated.
        List children = new LinkedList(xmlElement.attributes());

        Iterator modelIterator = children.iterator();

        while (modelIterator.hasNext()) {
            Attribute child = (Attribute)modelIterator.next();

            String attrName = qualifiedName(child.getQName());
            String attrValue = child.getText();

            if (attrName.equals("deviceId")) {
                // Each recognised attribute becomes a typed value (string, int or boolean) built
                // from the raw text and is then removed, so only unhandled attributes stay on the
                // element.
                model.setDeviceIdProperty(new StringValue(model, attrValue));

                xmlElement.remove(child);

            }
            else if (attrName.equals("hostName")) {
                model.setHostNameProperty(new StringValue(model, attrValue));

                xmlElement.remove(child);

            }
            else if (attrName.equals("port")) {
                model.setPortProperty(new IntValue(model, attrValue));

                xmlElement.remove(child);

            }
            else if (attrName.equals("connected")) {
                model.setConnectedProperty(new BooleanValue(model, attrValue));

                xmlElement.remove(child);

            }
            else if (attrName.equals("volume")) {
                model.setVolumeProperty(new IntValue(model, attrValue));

                xmlElement.remove(child);

            }
            else if (attrName.equals("available")) {
                model.setAvailableProperty(new BooleanValue(model, attrValue));

                xmlElement.remove(child);

            }
            else if (attrName.equals("usedBy")) {
                model.setUsedByProperty(new StringValue(model, attrValue));

                xmlElement.remove(child);

            }
            else if (attrName.equals("label")) {
                model.setLabelProperty(new StringValue(model, attrValue));

                xmlElement.remove(child);

            }
            else if (!child.getQName().equals(XmlConstants.XSI_TYPE)) {
                System.out.println(model.getClass() + " !!! Unknown attribute -" + attrName + "- at " + path);
            }

        }

        // Runs after the known attributes have been removed, so the element it receives holds only
        // xsi:type and unrecognised attributes.
        OperationAwareModel.applyName((ModelNode)model, xmlElement, path);
    }
}
