/*
 * Defines the favorite-station node type: it reports its own class and default element name and
 * otherwise defers naming, text and change handling to BralaVioItem.
 */
package com.melririx.player.bralavio;

import app.model.GenericElement;
import app.model.ModelNode;
import app.model.NodeLocator;
import com.melririx.player.model.BralaVioItem;

import org.dom4j.QName;

/**
 * Entry type held in BralaVioDataSource favorites. It adds no option children, so nameFor always
 * defers to BralaVioItem.
 */
public abstract class BralaVioFavoriteStation extends BralaVioItem {

	/**
	 * Default element name in the namespace inherited from BralaVioItem.
	 */
	public static final QName bralaVioFavoriteStationName = new QName( "BralaVioFavoriteStation", BralaVioItem.genNamespace );


	public BralaVioFavoriteStation(GenericElement parent) {
		super(parent);
	}

	@Override
	public Class getType() { return BralaVioFavoriteStation.class; }

	@Override
	public String nameFor(ModelNode c) {
		return super.nameFor(c);
	}

	@Override
	public QName getDefaultQName() { return bralaVioFavoriteStationName; }

	@Override
	public String toString() {
		// The id text is converted by string concatenation, so the result is never null.
		String s = ""+getIdText(); return s == null?"":s;
	}

	public @Override String getUnresolvedText(ModelNode c) {
		// Attached nodes show their display name; detached ones use the superclass text.
		if (!isDetached()) 
			return getDisplayName();
		else
			return super.getUnresolvedText(c);
	}

	@Override
	public void propagate(NodeLocator from, NodeLocator to) {
		super.propagate(from, to);

	}
}
