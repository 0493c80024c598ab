/*
 * XML binding for the wireless LAN network, where the SSID travels as an "ssid" attribute on the
 * network's element. Writing first lets the base network binding create the element, then adds the
 * type attribute only when the element has a parent, then writes the SSID text. Reading takes the
 * "ssid" attribute off the element before passing the element to the base network reader.
 * propagate hands reference resolution to AbstractNetworkXml's static three-argument propagate.
 */
package com.melririx.player.network.xml;

import app.model.GenericElement;
import app.model.ModelNode;
import app.model.NodeLocator;
import app.model.value.StringValue;
import app.model.value.ValueNode;
import app.xml.XmlConstants;
import com.melririx.player.airplay.network.AbstractNetwork;
import com.melririx.player.airplay.network.WirelessLanNetwork;
import com.melririx.player.data.binding.settings.network.NetworkBinder;
import java.util.Iterator;
import java.util.LinkedList;
import java.util.List;
import org.dom4j.Attribute;
import org.dom4j.Element;
import org.dom4j.Node;
import org.dom4j.QName;

public class WirelessLanNetworkXml extends WirelessLanNetwork {

    public WirelessLanNetworkXml(GenericElement parent) {
        super(parent);
    }

    @SuppressWarnings({"unchecked"})
    public static Element writeWirelessLanNetwork(WirelessLanNetwork node, Element parent, String path) {
        boolean hasParent = (parent != null);
        // The cast chooses the NetworkBinder overload for AbstractNetwork, so the base writer
        // makes the element rather than this method again.
        Element element = NetworkBinder.write((AbstractNetwork) node, parent, path);
        if (hasParent) {
            node.addTypeAttribute(element, node.getDefaultQName().getName());
        }
        List<Object> children = new LinkedList<Object>(node.getChildren());
        Iterator<Object> children_iterator = children.iterator();
        String name = null;
        Object v = null;
        while (children_iterator.hasNext()) {
            // The SSID found in one pass is written at the start of the next pass, or after the
            // loop when it is the last child. An existing attribute gets it appended after a
            // comma, so "a" then "home" gives "a,home".
            if (name != null && v != null) {
                QName qName = new QName(name, element.getNamespace());
                String string = element.attributeValue(qName);
                String xx = (string != null ? string + "," + v : v.toString());
                element.addAttribute(qName, xx);
                name = null;
                v = null;
            }
            Object next = children_iterator.next();
            if (node.getSsid() == next) {
                ModelNode child = (ModelNode) next;
                // An SSID whose text is null writes no attribute.
                if (((ValueNode) next).toText() != null) {
                    v = ((ValueNode) next).toText();
                    name = "ssid";
                    continue;
                }
            }
            name = null;
        }
        if (name != null) {
            String str = element.attributeValue(name);
            String xx = (str != null ? str + "," + v.toString() : v.toString());
            element.addAttribute(name, xx);
        }
        return element;
    }

    @Override
    public void propagate(NodeLocator first, NodeLocator second) {
        super.propagate(first, second);
        resolveWirelessLanNetworkReferences(first, second, this);
    }

    public static final void resolveWirelessLanNetworkReferences(NodeLocator first, NodeLocator second, WirelessLanNetwork model) {
        AbstractNetworkXml.propagate(first, second, model);
    }

    @SuppressWarnings({"unchecked"})
    public static void readWirelessLanNetwork(WirelessLanNetwork node, Element parent, String path) {
        WirelessLanNetwork model = node == null ? NetworkBinder.createWirelessLanNetwork(null) : node;
        // Attributes are copied because the "ssid" attribute is removed from parent during the
        // loop.
        List<Node> ff = new LinkedList<Node>(parent.attributes());
        Iterator<Node> ff_it = ff.iterator();
        while (ff_it.hasNext()) {
            Node f = ff_it.next();
            Attribute currentAttribute = (Attribute) f;
            String name = qualifiedName(currentAttribute.getQName());
            String attributeValue = currentAttribute.getText();
            if (name.equals("ssid")) {
                model.setSsid(new StringValue(model, attributeValue));
                // Removing it leaves only the other attributes for the base network reader called
                // below.
                parent.remove(currentAttribute);
            } else if (currentAttribute.getQName().equals(XmlConstants.XSI_TYPE)) {
                // the type attribute is expected here and left in place
            }
        }
        NetworkBinder.read((AbstractNetwork) model, parent, path);
    }

}
