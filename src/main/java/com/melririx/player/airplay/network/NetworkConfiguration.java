/*
 * Model node that holds a list of network entries and one current wireless network, both kept as
 * named children of the node. The network list is a lazily created side list whose members are
 * named "network" when the model asks for child names. The current network is a single child named
 * "currentWirelessNetwork" that its setter swaps in place.
 */
package com.melririx.player.airplay.network;

import app.model.GenericElement;
import app.model.ModelNode;
import app.model.NodeLocator;
import com.melririx.player.config.OperationAwareModel;
import java.util.LinkedList;
import java.util.List;
import org.dom4j.QName;

public abstract class NetworkConfiguration extends OperationAwareModel {

    public static final QName NETWORK_CONFIGURATION_NAME = new QName("NetworkConfiguration", OperationAwareModel.genNamespace);
    /**
     * Created on the first call to getNetworks, so read it only through that method.
     */
    private List<AbstractNetwork> networks;
    private WirelessLanNetwork currentNetwork;

    public NetworkConfiguration(GenericElement parent) {
        super(parent);
    }

    @Override
    public Class getType() {
        return NetworkConfiguration.class;
    }

    @Override
    public String nameFor(ModelNode child) {
        return getNetworks().contains(child) ? "network" : super.nameFor(child);
    }

    @Override
    public QName getDefaultQName() {
        return NETWORK_CONFIGURATION_NAME;
    }

    @Override
    public String toString() {
        // The configuration shows the current network's own text, or "New" while no current
        // network is set.
        WirelessLanNetwork current = getCurrentWirelessNetwork();
        return (current != null) ? current.toString() : "New";
    }

    @Override
    public void propagate(NodeLocator first, NodeLocator second) {
        super.propagate(first, second);
    }


    public WirelessLanNetwork getCurrentWirelessNetwork() {
        return currentNetwork;
    }

    public void setCurrentWirelessNetwork(WirelessLanNetwork value) {
        if (currentNetwork != value) {
            int oldIndex = -1;
            String name = currentNetwork != null ? "currentWirelessNetwork" : null;
            if (currentNetwork != null) {
                // Remembering the old position lets the replacement go back into the same slot of
                // the child list instead of at the end.
                oldIndex = getChildren().indexOf(currentNetwork);
            }
            currentNetwork = value;
            if (name != null) {
                removeChildAt(oldIndex, name);
            }
            name = "currentWirelessNetwork";
            if (oldIndex > -1) {

                insertChild(oldIndex, currentNetwork, name);
            } else {
                addChild((Object) currentNetwork, name);
            }
        }
    }


    public List<AbstractNetwork> getNetworks() {
        if (networks == null) {
            networks = new LinkedList<AbstractNetwork>();
        }
        return networks;
    }

    public void addNetwork(AbstractNetwork value) {
        addUnique(this, value, getNetworks(), "network");
    }


}
