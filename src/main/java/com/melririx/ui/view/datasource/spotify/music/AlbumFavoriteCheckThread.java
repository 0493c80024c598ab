/*
 * Background thread that asks the owning adapter whether an album is a favorite, then posts an
 * AlbumFavoriteUpdateRunnable to the main activity's UI thread so that the entry's icon is changed
 * there and not on this thread.
 */
package com.melririx.ui.view.datasource.spotify.music;

import com.melririx.player.spotify.SpotifyAlbum;
import com.melririx.ui.app.MainActivity;
import com.melririx.ui.view.datasource.MusicSourceEntry;

class AlbumFavoriteCheckThread extends Thread {
	private final Object album;
	final SpotifyMusicListAdapter owner;
	private final MusicSourceEntry entry;

	AlbumFavoriteCheckThread(final SpotifyMusicListAdapter owner, Object albumOrArtist, final MusicSourceEntry entry) {
		this.owner = owner;
		this.album = albumOrArtist;
		this.entry = entry;
	}

	@Override
	public void run() {
		// The stored object is cast to SpotifyAlbum, so any other type throws ClassCastException
		// here; the owner's context must be a MainActivity for the post to work.
		final boolean isFav = owner.isFavoriteAlbum((SpotifyAlbum) this.album);
		((MainActivity) owner.getContext()).runOnUiThread(new AlbumFavoriteUpdateRunnable(this, isFav, entry));
	}
}
