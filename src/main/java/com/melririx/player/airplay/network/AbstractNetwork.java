/*
 * Base model node for every network entry, an OperationAwareModel that reports its own class and
 * the "AbstractNetwork" qualified name in the shared generated namespace. Child naming and
 * propagation go straight to the superclass, so subclasses supply their own children and
 * behaviour.
 */
package com.melririx.player.airplay.network;

import app.model.GenericElement;
import app.model.ModelNode;
import app.model.NodeLocator;
import com.melririx.player.config.OperationAwareModel;
import org.dom4j.QName;

public abstract class AbstractNetwork extends OperationAwareModel {

    public static final QName ABSTRACT_NETWORK_NAME = new QName( "AbstractNetwork", OperationAwareModel.genNamespace );

    public AbstractNetwork(GenericElement parent) {
        super(parent);
    }

    @Override
    public Class getType() {
        return AbstractNetwork.class;
    }

    @Override
    public String nameFor(ModelNode child) {
        return super.nameFor(child);
    }

    @Override
    public QName getDefaultQName() {
        return ABSTRACT_NETWORK_NAME;
    }

    @Override
    public void propagate(NodeLocator first, NodeLocator second) {
        super.propagate(first, second);
    }

}
