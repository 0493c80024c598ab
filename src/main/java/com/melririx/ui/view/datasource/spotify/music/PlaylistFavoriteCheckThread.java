/*
 * Background thread that calls SpotifyMusicListAdapter.canAddTrack with the owner's client, then
 * posts a PlaylistFavoriteUpdateRunnable to the main activity's UI thread with the result.
 */
package com.melririx.ui.view.datasource.spotify.music;

import com.melririx.player.spotify.SpotifyTrack;
import com.melririx.ui.app.MainActivity;
import com.melririx.ui.view.datasource.MusicSourceEntry;

class PlaylistFavoriteCheckThread extends Thread {
	private final Object playlist;
	final SpotifyMusicListAdapter owner;
	private final MusicSourceEntry entry;

	PlaylistFavoriteCheckThread(final SpotifyMusicListAdapter owner, Object playlistOrUser, final MusicSourceEntry entry) {
		this.owner = owner;
		this.playlist = playlistOrUser;
		this.entry = entry;
	}

	@Override
	public void run() {
		// The stored object is cast to SpotifyTrack, so it must hold a track; the boolean returned
		// by canAddTrack is passed on as the favorite flag that picks the icon.
		final boolean isFav = SpotifyMusicListAdapter.canAddTrack((SpotifyTrack) playlist, owner.client);
		((MainActivity)owner.getContext()).runOnUiThread(new PlaylistFavoriteUpdateRunnable(this, isFav, entry));
	}
}
