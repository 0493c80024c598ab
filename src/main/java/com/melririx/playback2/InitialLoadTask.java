/*
 * Warms up the connector once: loads moods and genres, then, if a user is returned, requests
 * favourite artists, tracks and albums in turn, polling each one's exhausted flag every 100 ms,
 * and finally that user's playlists.
 */
package com.melririx.playback2;

import com.melririx.player.tidal.TidalUser;

class InitialLoadTask implements Runnable {

	final TidalConnector connector;

	InitialLoadTask(TidalConnector connector) {
		this.connector = connector;
	}

	@Override
	public void run() {
		connector.getMoods();
		connector.getGenres();

		TidalUser user = connector.getUser();
		if (user != null) {
			// the counter is shared, so all three waits together take at most 50 * 100 ms
			int counter = 0;

			connector.getFavoriteArtists(user, -1);
			while (counter < 50 && ! connector.artistsExhausted) {
				// An interrupt is swallowed, so polling goes on until the flag turns true or the
				// shared budget runs out.
				try {
					Thread.sleep(100);
				} catch (Exception ex) {
				}
				counter++;
			}

			connector.getFavoriteTracks(user, -1);
			while (counter < 50 && ! connector.tracksExhausted) {
				try {
					Thread.sleep(100);
				} catch (Exception ex) {
				}
				counter++;
			}

			connector.getFavoriteAlbums(user, -1);
			while (counter < 50 && ! connector.albumsExhausted) {
				try {
					Thread.sleep(100);
				} catch (Exception ex) {
				}
				counter++;
			}

			connector.getPlaylistsOfUser(user.getIdentifier(), -1, true);
		}

	}

}
