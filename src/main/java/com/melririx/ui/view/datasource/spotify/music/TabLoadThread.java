/*
 * Background thread that starts the owner adapter's load for one tab, chosen by comparing the
 * tab's string resource id with four known ids.
 */
package com.melririx.ui.view.datasource.spotify.music;

import com.melririx.player.ui.resources.ResourceIds.StringRes;

class TabLoadThread extends Thread {
	private final int resId;
	final SpotifyMusicListAdapter owner;

	TabLoadThread(final SpotifyMusicListAdapter adapter, final int resId) {
		this.owner = adapter;
		this.resId = resId;
	}

	@Override
	public void run() {
		// Each test is independent; an id that matches none of the four ids loads nothing, and
		// albums start loading with the argument 0.
		if (resId == StringRes.TidalPlaylists) {
			owner.loadPlaylists();
		}
		if (resId == StringRes.TidalArtists) {
			owner.loadArtists();
		}
		if (resId == StringRes.TidalAlbums) {
			owner.loadAlbums(0);
		}
		if (resId == StringRes.TidalTracks) {
			owner.loadTracks();
		}
	}
}
