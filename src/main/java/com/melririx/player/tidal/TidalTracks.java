/*
 * Holds a list of TidalTrack elements as repeated "track" children of one container element,
 * creating the list lazily on first access. addTrack hands each new track to addUnique together
 * with that list, and nameFor names any list member "track".
 */
package com.melririx.player.tidal;

import com.melririx.player.config.OperationAwareModel;

import app.model.GenericElement;
import app.model.ModelNode;
import app.model.NodeLocator;

import java.util.LinkedList;
import java.util.List;

import org.dom4j.QName;

public abstract class TidalTracks extends OperationAwareModel {

	public static final QName TRACKS_QNAME = new QName("TidalTracks", OperationAwareModel.genNamespace);

	public TidalTracks(GenericElement genericElement) {
		super(genericElement);
	}

	@Override
	public Class getType() {
		return TidalTracks.class;
	}

	/**
	 * contains uses equals, so any node equal to a list member is named "track"; others go to the
	 * superclass.
	 */
	@Override
	public String nameFor(ModelNode node) {
		if (getTracks().contains(node)) {
			return "track";
		}
		return super.nameFor(node);
	}

	@Override
	public QName getDefaultQName() {
		return TRACKS_QNAME;
	}

	/**
	 * With no tracks yet, getTracks creates an empty list here, so the result is "[]".
	 */
	@Override
	public String toString() {
		List<TidalTrack> value = getTracks();
		return (value != null) ? value.toString() : "New";
	}

	@Override
	public void propagate(NodeLocator from, NodeLocator to) {
		super.propagate(from, to);
	}

	private List<TidalTrack> tracks;

	public List<TidalTrack> getTracks() {
		if (tracks == null) {
			tracks = new LinkedList<TidalTrack>();
		}
		return tracks;
	}

	/**
	 * getTracks runs first so addUnique always receives an existing list, even for the first
	 * track.
	 */
	public void addTrack(TidalTrack track) {
		addUnique(this, track, getTracks(), "track");
	}
}
