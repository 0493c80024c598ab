package com.melririx.playback2;

import com.melririx.player.tidal.TidalUser;

class InitialLoadTask implements Runnable {

	final TidalConnector player;

	InitialLoadTask(TidalConnector player) {
		this.player = player;
	}

	@Override
	public void run() {
		// Moods and genres are requested even when there is no user.
		player.getMoods();
		player.getGenres();

		TidalUser user = player.getUser();
		if (user != null) {
			// the counter is shared, so all three waits together take at most 50 * 100 ms
			int counter = 0;

			player.getFavoriteArtists(user, -1);
			// Polls every 100 ms, and an interrupted sleep still counts, so a timeout never stops
			// the next request.
			while (counter < 50 && ! player.artistsExhausted) {
				try {
					Thread.sleep(100);
				} catch (Exception ex) {
				}
				counter++;
			}

			player.getFavoriteTracks(user, -1);
			while (counter < 50 && ! player.tracksExhausted) {
				try {
					Thread.sleep(100);
				} catch (Exception ex) {
				}
				counter++;
			}

			player.getFavoriteAlbums(user, -1);
			while (counter < 50 && ! player.albumsExhausted) {
				try {
					Thread.sleep(100);
				} catch (Exception ex) {
				}
				counter++;
			}

			// Playlists are requested last and are not waited on.
			player.getPlaylistsOfUser(user.getIdentifier(), -1, true);
		}

	}

}
