/*
 * Holds an ordered list of track entries under one model node and gives each of them the child
 * name track. getTracks creates the list on first access, so nameFor, toString and addTrack all
 * work on a non-null list.
 */
package com.melririx.player.deezer;

import app.model.GenericElement;
import app.model.ModelNode;
import app.model.NodeLocator;
import com.melririx.player.config.OperationAwareModel;

import java.util.LinkedList;
import java.util.List;

import org.dom4j.QName;

public abstract class DeezerTracks extends OperationAwareModel {

	public static final QName tracksQName = new QName("DeezerTracks", OperationAwareModel.genNamespace);

	public DeezerTracks(GenericElement element) {
		super(element);
	}

	@Override
	public Class getType() {
		return DeezerTracks.class;
	}

	@Override
	public String nameFor(ModelNode model) {
		// Any node the list contains, compared by its equals, is named track. Other nodes go to
		// the parent's mapping.
		List collection = getTracks();

		if (collection.contains(model)) {
			return "track";
		}
		return super.nameFor(model);
	}

	@Override
	public QName getDefaultQName() {
		return tracksQName;
	}

	@Override
	public String toString() {
		List<DeezerTrack> list = getTracks();
		return list != null ? list.toString() : "New";
	}

	@Override
	public void propagate(NodeLocator locatorFrom, NodeLocator locatorTo) {
		super.propagate(locatorFrom, locatorTo);
	}

	private List<DeezerTrack> tracks;

	public List<DeezerTrack> getTracks() {
		if (tracks == null) {
			tracks = new LinkedList<>();
		}
		return tracks;
	}

	/**
	 * Passes this node as parent, the lazily created list and the child name track to the
	 * inherited addUnique.
	 */
	public void addTrack(DeezerTrack track) {
		addUnique(this, track, getTracks(), "track");
	}
}
