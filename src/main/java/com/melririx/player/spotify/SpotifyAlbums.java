/*
 * Holds an ordered collection of SpotifyAlbum objects as repeated children that all share the name
 * album. The backing list is created on first access, so getAlbums never returns null and
 * addAlbum, nameFor and toString can use it directly.
 */
package com.melririx.player.spotify;

import app.model.GenericElement;
import app.model.ModelNode;
import app.model.NodeLocator;

import com.melririx.player.config.OperationAwareModel;

import java.util.LinkedList;
import java.util.List;

import org.dom4j.QName;

public abstract class SpotifyAlbums extends OperationAwareModel {
    public static final QName TAG_NAME = new QName("SpotifyAlbums", genNamespace);

    /**
     * Created lazily by getAlbums; read it only through that method.
     */
    private List<SpotifyAlbum> albums;

    /**
     * Create a new SpotifyAlbums
     *
     * @param wrapped the GenericElement to wrap
     */
    public SpotifyAlbums(GenericElement wrapped) {
        super(wrapped);
    }

    @Override
    public Class getType() {
        return SpotifyAlbums.class;
    }

    @Override
    public String nameFor(ModelNode child) {
        // List.contains compares with equals rather than ==, so membership here follows the
        // albums' own equality.
        if (getAlbums().contains(child)) return "album";
        return super.nameFor(child);
    }

    @Override
    public QName getDefaultQName() {
        return TAG_NAME;
    }

    @Override
    public String toString() {
    	List<?> list = getAlbums();
        return list != null ? list.toString() : "New";
    }

    @Override
    public void propagate(NodeLocator locator, NodeLocator childLocator) {
        super.propagate(locator, childLocator);
    }

    public List<SpotifyAlbum> getAlbums() {
        if (albums == null) {
            albums = new LinkedList<SpotifyAlbum>();
        }
        return albums;
    }

    /**
     * Delegates to the inherited addUnique, passing this model as parent, the lazily created list
     * and the child name album.
     */
    public void addAlbum(SpotifyAlbum album) {
        addUnique(this, album, getAlbums(), "album");
    }
}
