/*
 * Wireless network model that adds one optional SSID child, a StringValue registered among the
 * node's children under the name "ssid". The setter keeps the child list and the field in step,
 * and toString shows the SSID text or "New" when none is set.
 */
package com.melririx.player.airplay.network;

import app.model.GenericElement;
import app.model.ModelNode;
import app.model.NodeLocator;
import app.model.value.StringValue;
import org.dom4j.QName;

public abstract class WirelessLanNetwork extends AbstractNetwork {

    public static final QName WIRELESS_LAN_NETWORK_NAME = new QName( "WirelessLanNetwork", AbstractNetwork.genNamespace );
    private StringValue ssid;

    public WirelessLanNetwork(GenericElement parent) {
        super(parent);
    }

    @Override
    public Class getType() {
        return WirelessLanNetwork.class;
    }

    @Override
    public String nameFor(ModelNode child) {
        // The comparison is by identity, so only the exact current SSID object is named "ssid".
        return getSsid() == child ? "ssid" : super.nameFor(child);
    }

    @Override
    public QName getDefaultQName() {
        return WIRELESS_LAN_NETWORK_NAME;
    }

    @Override
    public String toString() {
        StringValue value = getSsid();
        return (value != null) ? value.toString() : "New";
    }

    @Override
    public void propagate(NodeLocator first, NodeLocator second) {
        super.propagate(first, second);
    }


    public void setSsid(StringValue value) {
        if (ssid != value) {
            int oldIndex = -1;
            String name = ssid != null ? "ssid" : null;
            if (ssid != null) {
                oldIndex = getChildren().indexOf(ssid);
                // The old value is removed before the field changes, so the list never holds two
                // SSID children, and oldIndex keeps its slot. For example, an SSID at index 2 is
                // replaced at index 2 rather than appended.
                removeChildAt(oldIndex, name);
            }
            ssid = value;
            // Setting null only removes the old child and adds nothing.
            if (ssid != null) {
                ssid.setLegacyName("ssid");
                name = "ssid";
                if (oldIndex > -1) {
                    insertChild(oldIndex, ssid, name);
                } else {
                    addChild((Object) ssid, name);
                }
            }
        }
    }

    public StringValue getSsid() {
        return ssid;
    }

}
