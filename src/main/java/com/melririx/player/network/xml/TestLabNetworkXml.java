/*
 * XML binding for the test-lab network, built on the wireless LAN binding. Writing and reading
 * reuse the NetworkBinder wireless overloads. When the element has a parent, writing then adds
 * this type's own name as a type attribute, and propagate resolves references through the wireless
 * LAN resolver.
 */
package com.melririx.player.network.xml;

import app.model.GenericElement;
import app.model.NodeLocator;
import com.melririx.player.airplay.network.TestLabNetwork;
import com.melririx.player.airplay.network.WirelessLanNetwork;
import com.melririx.player.data.binding.settings.network.NetworkBinder;
import org.dom4j.Element;

public class TestLabNetworkXml extends TestLabNetwork {

    public TestLabNetworkXml(GenericElement parent) {
        super(parent);
    }

    public static Element writeTestLabNetwork(TestLabNetwork node, Element parent, String path) {
        boolean hasParent = (parent != null);
        // The cast picks the NetworkBinder write overload for WirelessLanNetwork, which makes the
        // element and its ssid attribute.
        Element element = NetworkBinder.write( (WirelessLanNetwork) node, parent, path );
        if (hasParent) {
            node.addTypeAttribute(element, node.getDefaultQName().getName());
        }
        return element;
    }

    @Override
    public void propagate(NodeLocator first, NodeLocator second) {
        super.propagate(first, second);
        resolveTestLabNetworkReferences(first, second, this);
    }

    public static final void resolveTestLabNetworkReferences(NodeLocator first, NodeLocator second, TestLabNetwork model) {
        WirelessLanNetworkXml.resolveWirelessLanNetworkReferences(first, second, model );
    }

    public static void readTestLabNetwork(TestLabNetwork node, Element parent, String path) {
        // The variable's static type makes the call use the NetworkBinder read overload for
        // WirelessLanNetwork.
        WirelessLanNetwork model = node == null ? NetworkBinder.createTestLabNetwork(null) : node;
        NetworkBinder.read(model, parent, path);
    }

}
