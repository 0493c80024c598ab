/*
 * Background thread that asks the owning adapter whether an artist is a favorite and posts a
 * FavoriteUpdateRunnable to the main activity's UI thread to change the entry's icon there.
 */
package com.melririx.ui.view.datasource.spotify.music;

import com.melririx.player.spotify.SpotifyArtist;
import com.melririx.ui.app.MainActivity;
import com.melririx.ui.view.datasource.MusicSourceEntry;

class FavoriteCheckThread extends Thread {
	private final Object track;
	final SpotifyMusicListAdapter owner;
	private final MusicSourceEntry entry;

	FavoriteCheckThread(final SpotifyMusicListAdapter owner, Object trackOrArtist, final MusicSourceEntry entry) {
		this.owner = owner;
		this.track = trackOrArtist;
		this.entry = entry;
	}

	@Override
	public void run() {
		// The field is cast to SpotifyArtist and checked with isFavoriteArtist, so it must hold an
		// artist or the cast throws; the context must be a MainActivity.
		final boolean isFav = owner.isFavoriteArtist((SpotifyArtist) this.track);
		((MainActivity) owner.getContext()).runOnUiThread(new FavoriteUpdateRunnable(this, isFav, entry));
	}
}
