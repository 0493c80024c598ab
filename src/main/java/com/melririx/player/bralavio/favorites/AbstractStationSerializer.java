/*
 * Writes and reads a plain station through ParserElementLoader, casting it to
 * BralaVioFavoriteStation for both calls. The propagate override runs the superclass step and then
 * the same reference resolution as AbstractCustomStationSerializer.
 */
package com.melririx.player.bralavio.favorites;

import app.model.GenericElement;
import app.model.NodeLocator;

import com.melririx.player.bralavio.BralaVioFavoriteStation;
import com.melririx.player.bralavio.BralaVioStation;
import com.melririx.player.xml.parser.ParserElementLoader;

import org.dom4j.Element;

public abstract class AbstractStationSerializer extends BralaVioStation {
	
	public AbstractStationSerializer(GenericElement prototype) {
		super(prototype);
	}
	
	public static Element writeElement(BralaVioStation instance, Element e,
			String fullyQualifiedNodeName) {
		// The type attribute is added only when the caller passed a non-null element; the cast
		// needs the instance to also be a BralaVioFavoriteStation, or it throws
		// ClassCastException.
		boolean createAttr = (e != null);
		e = ParserElementLoader.write((BralaVioFavoriteStation) instance, e,
				fullyQualifiedNodeName);
		if (createAttr)
			instance.addTypeAttribute(e, instance.getDefaultQName().getName());
		return e;
	}

	@Override
	public void propagate(NodeLocator oldValue, NodeLocator newValue) {
		super.propagate(oldValue, newValue);
		applyStationSerializer(oldValue, newValue, this);
	}

	public static final void applyStationSerializer(NodeLocator oldValue,
			NodeLocator newValue, BralaVioStation instance) {
		// Delegates so both serializers resolve references through
		// ContainerItem.resolveReferences.
		AbstractCustomStationSerializer.applyCustomStation(oldValue, newValue,
				instance);
	}
	
	public static void readElement(BralaVioStation instance, Element e,
			String fullyQualifiedNodeName) {
		// A null instance is replaced by a new station, which must then pass the same cast as in
		// writeElement.
		if (instance == null)
			instance = ParserElementLoader.createBralaVioStation(null);
		ParserElementLoader.read((BralaVioFavoriteStation) instance, e,
				fullyQualifiedNodeName);
	}
}
