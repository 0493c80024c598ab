package com.melririx.player.bralavio;

import app.model.GenericElement;
import app.model.ModelNode;
import app.model.NodeLocator;

import org.dom4j.QName;

/**
 * Station type built on the favorite-station type. Its default element name is CustomBralaVioStation
 * in the same namespace, and it adds no children of its own.
 */
public abstract class BralaVioStation extends BralaVioFavoriteStation {

	public static final QName customBralaVioStationName = new QName( "CustomBralaVioStation", BralaVioFavoriteStation.genNamespace );


	public BralaVioStation(GenericElement parent) {
		super(parent);
	}

	@Override
	public Class getType() { return BralaVioStation.class; }

	@Override
	public String nameFor(ModelNode c) {
		return super.nameFor(c);
	}

	@Override
	public QName getDefaultQName() { return customBralaVioStationName; }

	@Override
	public String toString() {
		String s = ""+getIdText(); return s == null?"":s;
	}

	public @Override String getUnresolvedText(ModelNode c) {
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
