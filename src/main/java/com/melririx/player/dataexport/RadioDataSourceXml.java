package com.melririx.player.dataexport;

import com.melririx.player.media.model.AbstractMediaItem;
import com.melririx.player.media.model.MusicGenre;
import com.melririx.player.xml.binding.ElementBinders;

import app.model.GenericElement;
import app.model.NodeLocator;

import org.dom4j.Element;

public class RadioDataSourceXml extends MusicGenre {

	/**
	 * Applies the state handling shared by music collections.
	 */
	public static final void applyStateTo(final NodeLocator loc, final NodeLocator loc1, final MusicGenre musicGenre) {
		TrackXml.propagate(loc, loc1, musicGenre);
	}

	/**
	 * Wrapper to save the radio source to a DOM element.
	 */
	public static Element writeRadioSource(MusicGenre radio, Element dom, String ix) {
		boolean rootChild = (dom != null); // elements written under a parent get a type attribute
		Element ret = ElementBinders.save((AbstractMediaItem) radio, dom, ix);
		if (rootChild) {
			// The type value is the local part of the default QName, with no prefix. When dom is
			// null, no type attribute is added.
			radio.addTypeAttribute(ret, radio.getDefaultQName().getName());
		}
		return ret;
	}

	/**
	 * Reads a DOM element into the given source, or into a new one when none is
	 * given.
	 */
	public static void writeRadioTo(MusicGenre radio, Element element, String ix) {
		ElementBinders.load(radio == null ? (AbstractMediaItem) ElementBinders.createMusicGenre(null)
				: (AbstractMediaItem) radio, element, ix);
	}

	// Constructors and methods

	public RadioDataSourceXml(final GenericElement parent) {
		super(parent);
	}

	@Override
	public void propagate(NodeLocator loc, NodeLocator loc1) {
		// The inherited child-change handling runs first, then the shared collection state is
		// applied to this radio source.
		super.propagate(loc, loc1);
		applyStateTo(loc, loc1, this);
	}

}
