/*
 * Abstract model node holding an ordered list of TidalAlbum children, all named "album"; the list
 * is created on first use.
 */
package com.melririx.player.tidal;

import java.util.LinkedList;
import java.util.List;

import org.dom4j.QName;

import app.model.GenericElement;
import app.model.ModelNode;
import app.model.NodeLocator;
import com.melririx.player.config.OperationAwareModel;

public abstract class TidalAlbums extends OperationAwareModel {

    public static final QName QNAME =
        new QName("TidalAlbums", OperationAwareModel.genNamespace);

    private List<TidalAlbum> albums;

    public TidalAlbums(GenericElement aElement) {
        super(aElement);
    }

    @Override
    public Class getType() {
        return TidalAlbums.class;
    }

    /**
     * Every member of the album list gets the same name "album"; any other node is named by the
     * superclass.
     */
    @Override
    public String nameFor(ModelNode n) {
        if (getAlbums().contains(n))
            return "album";
        return super.nameFor(n);
    }

    @Override
    public QName getDefaultQName() {
        return QNAME;
    }

    /**
     * getAlbums creates the list when needed, so this prints the album list, for example "[]" when
     * it is empty.
     */
    @Override
    public String toString() {
        List<TidalAlbum> list = getAlbums();
        if (list != null) {
            return list.toString();
        } else {
            return "New";
        }
    }

    @Override
    public void propagate(NodeLocator oldLocator, NodeLocator newLocator) {
        super.propagate(oldLocator, newLocator);
    }

    public List<TidalAlbum> getAlbums() {
        if (albums == null)
            albums = new LinkedList<TidalAlbum>();

        return albums;
    }

    /**
     * Goes through getAlbums so the list exists before addUnique receives it.
     */
    public void addAlbum(TidalAlbum v) {
        addUnique(this, v, getAlbums(), "album");
    }
    }
