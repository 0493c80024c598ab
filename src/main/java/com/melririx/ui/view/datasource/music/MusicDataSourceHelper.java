/*
 * Gives the playlist UI its text and icon for IPodEntry items. isSupported admits only IPodEntry,
 * and every other getter casts without checking, so isSupported must be asked first. Favorites and
 * in-place play are never offered.
 */
package com.melririx.ui.view.datasource.music;

import android.content.Context;
import android.graphics.BitmapFactory;

import com.melririx.player.layout.Playback;
import com.melririx.player.model.AbstractPlaylistEntry;
import com.melririx.player.model.IPodEntry;
import com.melririx.ui.view.ItemInfoProvider;
import com.melririx.ui.view.playback.RefreshListener;

/**
 * Describes the phone's own music (IPodEntry playlist entries) for display: title, artist and
 * album, and the album artwork file when the library has one.
 */
public class MusicDataSourceHelper implements ItemInfoProvider {

	@Override
	public boolean isSupported(AbstractPlaylistEntry entry, Context context) {
		return entry instanceof IPodEntry;
	}

	@Override
	public String getTitle(Playback playback, AbstractPlaylistEntry entry, Context context) {
		return ((IPodEntry) entry).getTitle();
	}

	@Override
	public String getSubtitle(Playback playback, AbstractPlaylistEntry entry, Context context) {
		return ((IPodEntry) entry).getArtist();
	}

	@Override
	public String getDescription(Playback playback, AbstractPlaylistEntry entry, Context context) {
		return ((IPodEntry) entry).getAlbum();
	}

	@Override
	public boolean canBeFavorite(AbstractPlaylistEntry entry) {
		return false;
	}

	@Override
	public boolean isFavorite(AbstractPlaylistEntry entry) {
		return false;
	}

	@Override
	public Object getIcon(Playback playback, AbstractPlaylistEntry entry, Context context) {
		String artwork = ((IPodEntry) entry).getArtwork();
		// The artwork string is used as a file path. With no artwork the icon is null, and
		// BitmapFactory.decodeFile also returns null when the file cannot be decoded, so callers
		// must handle a null icon.
		return artwork != null ? BitmapFactory.decodeFile(artwork) : null;
	}

	@Override
	public boolean canPlayIn(AbstractPlaylistEntry entry, RefreshListener listener) {
		return false;
	}
}
