/*
 * Runs on the UI thread after an AlbumFavoriteCheckThread finishes, and switches the entry's first
 * action icon to show whether the album is a favorite.
 */
package com.melririx.ui.view.datasource.spotify.music;

import com.melririx.player.ui.resources.ResourceIds.DrawableRes;
import com.melririx.ui.view.datasource.MusicSourceEntry;

class AlbumFavoriteUpdateRunnable implements Runnable {
	private final boolean isFavorite;
	final AlbumFavoriteCheckThread task;
	private final MusicSourceEntry entry;

	AlbumFavoriteUpdateRunnable(final AlbumFavoriteCheckThread ref, final boolean isFav, final MusicSourceEntry entry) {
		this.task = ref;
		this.isFavorite = isFav;
		this.entry = entry;
	}

	@Override
	public void run() {
		// True shows the favorite_button drawable and false shows favorite_add, so the icon offers
		// adding only when the album is not yet a favorite.
		if (isFavorite) {
			entry.setAction1Image(DrawableRes.favorite_button);
		}
		else {
			entry.setAction1Image(DrawableRes.favorite_add);
		}
	}
}
