/*
 * Wireless network model variant that differs from WirelessLanNetwork only in reporting its own
 * class and the "TestLabNetwork" qualified name. The SSID child, text and naming come from the
 * parent class, and propagation is passed on unchanged.
 */
package com.melririx.player.airplay.network;

import app.model.GenericElement;
import app.model.ModelNode;
import app.model.NodeLocator;
import org.dom4j.QName;

public abstract class TestLabNetwork extends WirelessLanNetwork {

    public static final QName TEST_LAB_NETWORK_NAME = new QName( "TestLabNetwork", WirelessLanNetwork.genNamespace );

    public TestLabNetwork(GenericElement parent) {
        super(parent);
    }

    @Override
    public Class getType() {
        return TestLabNetwork.class;
    }

    @Override
    public String nameFor(ModelNode child) {
        return super.nameFor(child);
    }

    @Override
    public QName getDefaultQName() {
        return TEST_LAB_NETWORK_NAME;
    }

    @Override
    public void propagate(NodeLocator first, NodeLocator second) {
        super.propagate(first, second);
    }

}
