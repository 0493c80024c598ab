/*
 * Abstract model node that keeps a lazily created list of RadioStation2 favorites. The list is
 * filled through addFavorite, which uses the inherited addUnique helper under the child name
 * favorite, and the node's text is the list's contents.
 */
package com.melririx.player.bralavio.model;

import com.melririx.player.config.OperationAwareModel;

import app.model.GenericElement;
import app.model.ModelNode;
import app.model.NodeLocator;

import java.util.LinkedList;
import java.util.List;

import org.dom4j.QName;

public abstract class RadioFavorites
    extends OperationAwareModel
{
    public static final QName TAG =
        new QName("RadioFavorites", genNamespace);

//> CHILDREN
    private List<RadioStation2> favorites;
//< CHILDREN

    public RadioFavorites(GenericElement parent) {
        super(parent);
    }

    @Override
    public Class getType() {
        return RadioFavorites.class;
    }

    @Override
    public String nameFor(ModelNode child) {
        // No name is mapped here for the favorites, so every child is named by the superclass.
        return super.nameFor(child);
    }

    @Override
    public QName getDefaultQName() {
        return TAG;
    }

    @Override
    public String toString() {
        List list = getFavorites();
        return list != null ? list.toString() : "New";
    }

    @Override
    public void propagate(NodeLocator locator, NodeLocator parentLoc) {
        super.propagate(locator, parentLoc);
    }

    public List<RadioStation2> getFavorites() {
        // Because the list is created on first access, toString never sees null and prints [] when
        // there are no favorites.
        if (favorites==null) {
            favorites = new LinkedList<RadioStation2>();
        }
        return favorites;
    }
    public void addFavorite(RadioStation2 child) {
        addUnique(this, child, getFavorites(), "favorite");
    }
}
