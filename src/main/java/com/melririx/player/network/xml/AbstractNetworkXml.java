/*
 * XML binding for the base network type, whose writer only ensures an element exists for the node.
 * The reader falls back to a fresh, unparented network from NetworkBinder when given null, then
 * applies the element's name to it.
 */
package com.melririx.player.network.xml;

import app.model.GenericElement;
import app.model.ModelNode;
import com.melririx.player.airplay.network.AbstractNetwork;
import com.melririx.player.data.binding.settings.network.NetworkBinder;
import org.dom4j.Element;

public class AbstractNetworkXml extends AbstractNetwork {

    public AbstractNetworkXml(GenericElement parent) {
        super(parent);
    }

    public static Element writeAbstractNetwork(AbstractNetwork node, Element parent, String path) {
        return ensureElement( node, parent, path );
    }

    public static void readAbstractNetwork(AbstractNetwork model, Element element, String path) {
        ModelNode node = model == null ? NetworkBinder.createAbstractNetwork(null) : model;
        applyName(node, element, path);
    }

}
