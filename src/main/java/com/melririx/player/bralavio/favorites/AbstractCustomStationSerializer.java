/*
 * Static helpers write and read a favorite station through PlaylistBinder, taking the station as
 * an argument. The propagate override runs the superclass step first and then resolves references
 * through ContainerItem. AbstractStationSerializer routes its own propagation through the same
 * applyCustomStation method.
 */
package com.melririx.player.bralavio.favorites;

import app.model.GenericElement;
import app.model.NodeLocator;

import com.melririx.player.playlist.xml2.ContainerItem;
import com.melririx.player.bralavio.BralaVioFavoriteStation;
import com.melririx.player.data.binding.playlist.PlaylistBinder;
import com.melririx.player.xml.parser.ParserElementLoader;

import org.dom4j.Element;

public abstract class AbstractCustomStationSerializer extends BralaVioFavoriteStation {
	
	public AbstractCustomStationSerializer(GenericElement prototype) {
		super(prototype);
	}

	public static Element writeCustomStation(BralaVioFavoriteStation instance, Element e,
			String fullyQualifiedNodeName) {
		// Checked before write reassigns e, so the type attribute (the local part of the station's
		// default QName) is added only when the caller passed a non-null element.
		boolean createAttr = (e != null);
		e = PlaylistBinder.write(instance, e, fullyQualifiedNodeName);
		if (createAttr)
			instance.addTypeAttribute(e, instance.getDefaultQName().getName());
		return e;
	}

	@Override
	public void propagate(NodeLocator oldValue, NodeLocator newValue) {
		super.propagate(oldValue, newValue);
		applyCustomStation(oldValue, newValue, this);
	}

	/**
	 * AbstractStationSerializer also calls this, so both station kinds share
	 * ContainerItem.resolveReferences.
	 */
	public static final void applyCustomStation(NodeLocator oldValue,
			NodeLocator newValue, BralaVioFavoriteStation instance) {
		ContainerItem.resolveReferences(oldValue, newValue, instance);
	}
	
	public static void readCustomStation(BralaVioFavoriteStation instance, Element e,
			String fullyQualifiedNodeName) {
		// A null instance is replaced by a new station created with a null argument before
		// reading.
		if (instance == null)
			instance = ParserElementLoader.createBralaVioFavoriteStation(null);
		PlaylistBinder.read(instance, e, fullyQualifiedNodeName);
	}
}
