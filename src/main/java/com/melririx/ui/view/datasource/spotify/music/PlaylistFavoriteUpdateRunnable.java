/*
 * Runs on the UI thread after a PlaylistFavoriteCheckThread finishes and sets the entry's first
 * action icon from the result of canAddTrack.
 */
package com.melririx.ui.view.datasource.spotify.music;

import com.melririx.player.ui.resources.ResourceIds.DrawableRes;
import com.melririx.ui.view.datasource.MusicSourceEntry;

class PlaylistFavoriteUpdateRunnable implements Runnable {
	private final boolean isFavorite;
	final PlaylistFavoriteCheckThread task;
	private final MusicSourceEntry entry;

	PlaylistFavoriteUpdateRunnable(final PlaylistFavoriteCheckThread ref, final boolean isFav, final MusicSourceEntry entry) {
		this.task = ref;
		this.isFavorite = isFav;
		this.entry = entry;
	}

	@Override
	public void run() {
		// A true result shows favorite_button and a false one shows favorite_add.
		if (isFavorite) {
			entry.setAction1Image(DrawableRes.favorite_button);
		}
		else {
			entry.setAction1Image(DrawableRes.favorite_add);
		}
	}
}
