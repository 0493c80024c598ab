package com.melririx.player.dataexport;

import com.melririx.player.media.model.AbstractMediaItem;
import com.melririx.player.media.model.MusicPlaylist;
import com.melririx.player.xml.binding.ElementBinders;

import app.model.GenericElement;
import app.model.NodeLocator;

import org.dom4j.Element;

public class PlaylistDataSourceXml extends MusicPlaylist {

	/**
	 * Applies the state handling shared by music collections.
	 */
	public static final void applyStateTo(final NodeLocator loc, final NodeLocator loc1, final MusicPlaylist musicPlaylist) {
		TrackXml.propagate(loc, loc1, musicPlaylist);
	}

	/**
	 * Wrapper to save the playlist source to a DOM element.
	 */
	public static Element writePlaylistSource(MusicPlaylist playlist, Element dom, String ix) {
		boolean rootChild = (dom != null); // elements written under a parent get a type attribute
		Element ret = ElementBinders.save((AbstractMediaItem) playlist, dom, ix);
		if (rootChild) {
			// The type value is the local part of the default QName, with no prefix. When dom is
			// null, the returned element gets no type attribute.
			playlist.addTypeAttribute(ret, playlist.getDefaultQName().getName());
		}
		return ret;
	}

	/**
	 * Reads a DOM element into the given source, or into a new one when none is
	 * given.
	 */
	public static void writePlaylistTo (MusicPlaylist playlist, Element element, String ix) {
		ElementBinders.load(playlist == null ? (AbstractMediaItem) ElementBinders.createMusicPlaylist(null)
				: (AbstractMediaItem) playlist, element, ix);
	}

	// Constructors and methods

	public PlaylistDataSourceXml(final GenericElement parent) {
		super(parent);
	}

	@Override
	public void propagate(NodeLocator loc, NodeLocator loc1) {
		// The inherited child-change handling runs first, then the shared collection state is
		// applied to this playlist source.
		super.propagate(loc, loc1);
		applyStateTo(loc, loc1, this);
	}

}
