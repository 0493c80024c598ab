/*
 * RadioStation subtype that registers under the element name RadioStation and adds no children of
 * its own. It overrides only its type, tag and text, and everything else is inherited.
 */
package com.melririx.player.bralavio.model;

import app.model.GenericElement;
import app.model.ModelNode;
import app.model.NodeLocator;

import org.dom4j.QName;

public abstract class RadioStation2
    extends RadioStation
{
    /**
     * The element name is RadioStation rather than the class name, so this type uses that tag.
     */
    public static final QName TAG =
        new QName("RadioStation", genNamespace);

//> CHILDREN
//< CHILDREN

    public RadioStation2(GenericElement parent) {
        super(parent);
    }

    @Override
    public Class getType() {
        return RadioStation2.class;
    }

    @Override
    public String nameFor(ModelNode child) {
        return super.nameFor(child);
    }

    @Override
    public QName getDefaultQName() {
        return TAG;
    }

    @Override
    public String toString() {
        String ret = ""+getIdentifierText();
        return ret==null ? "" : ret;
    }

    @Override
    public String getUnresolvedText(ModelNode forChild) {
        // An attached station shows its display name; a detached one uses the superclass text.
        return !isDetached() ? getDisplayName() :
            super.getUnresolvedText(forChild);
    }

    @Override
    public void propagate(NodeLocator locator, NodeLocator parentLoc) {
        super.propagate(locator, parentLoc);
    }

}
