/*
 * Writes and reads a single radio station through the shared loader, and links its references
 * after the inherited propagation step.
 */
package com.melririx.player.playlist.xml;

import com.melririx.player.bralavio.model.RadioStation2;
import com.melririx.player.xml.model.ModelElementLoader;

import app.model.GenericElement;
import app.model.NodeLocator;

public class RadioStationXml extends RadioStation2 {

	public RadioStationXml(GenericElement model) {
		super(model);
	}
	
	public static org.dom4j.Element writeRadioStation(RadioStation2 value, org.dom4j.Element parent, String path) {
		// Only when a parent is given does the written element get a type attribute named after
		// the station's default QName.
		boolean autoList = parent != null;
		org.dom4j.Element writed = ModelElementLoader.write(value, parent, path);
		if (autoList) {
			String tagname = value.getDefaultQName().getName();
			value.addTypeAttribute(writed, tagname);
		}
		return writed;
	}
	
	@Override
	public void propagate(NodeLocator rootResolver, NodeLocator parentResolver) {
		super.propagate(rootResolver, parentResolver);
		// Reference linking is done by TrackXml.linkReferences, after super.propagate has run.
		resolveReferences(rootResolver, parentResolver, this);
	}
	
	public final static void resolveReferences(NodeLocator rootResolver, NodeLocator parentResolver, RadioStation2 value) {
		TrackXml.linkReferences(rootResolver, parentResolver, value);
	}
	
	public static void readRadioStation(RadioStation2 value, org.dom4j.Element parent, String path) {
		if (value == null) value = ModelElementLoader.createRadioStation2(null);
		ModelElementLoader.read(value, parent, path);
	}
		
}
