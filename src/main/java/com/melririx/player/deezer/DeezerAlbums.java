/*
 * Abstract container node whose children are DeezerAlbum entries, each named "album". The list is
 * created lazily on first access. Additions go through the inherited addUnique together with that
 * list and the element name.
 */
package com.melririx.player.deezer;

import app.model.GenericElement;
import app.model.ModelNode;
import app.model.NodeLocator;
import com.melririx.player.config.OperationAwareModel;

import java.util.LinkedList;
import java.util.List;

import org.dom4j.QName;

public abstract class DeezerAlbums extends OperationAwareModel {

	public static final QName QNAME = new QName("DeezerAlbums", OperationAwareModel.genNamespace);

	private List<DeezerAlbum> albums;
	/**
	 * Constructor delegating to super.
	 */
	public DeezerAlbums(GenericElement parent) {
		super(parent);
	}
	
	@Override
	public Class getType() {
		return DeezerAlbums.class;
	}

	@Override
	public String nameFor(ModelNode child) {
		// Uses List.contains, so matching goes by equals rather than by reference as in the
		// single-child nodes.
		if (getAlbums().contains(child))
			return "album";
		else 
			return super.nameFor(child);
	}

	@Override
	public QName getDefaultQName() {
		return QNAME;
	}

	@Override
	public String toString() {
		List<DeezerAlbum> objects = getAlbums();
		// Since getAlbums always creates a list, an empty container prints as "[]".
		return objects != null ? objects.toString() : "New";
	}
	
	@Override
	public void propagate(NodeLocator oldLoc, NodeLocator newLoc) {
		super.propagate(oldLoc, newLoc);
	}
	
	public List<DeezerAlbum> getAlbums() {
		// A LinkedList is created on first access, so callers of getAlbums and addAlbum always
		// receive a list.
		if (albums == null) {
			albums = new LinkedList<DeezerAlbum>();
		}
		return albums;
	}

	public void addAlbum(DeezerAlbum album) {
		// Passes this node, the lazily created list and the element name to the inherited
		// addUnique.
		addUnique(this, album,  getAlbums(), "album");
	}
}
