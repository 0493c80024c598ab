package com.melririx.playback2;

import com.melririx.player.tidal.TidalUser;

class PrefetchLoop implements Runnable {

	final TidalConnector connector;
	private final TidalUser user;

	PrefetchLoop(TidalConnector connector, TidalUser user) {
		this.connector = connector;
		this.user = user;
	}

	@Override
	public void run() {
		int offset = 0;

		// Requests pages in order on this thread, releasing the listener after each, until the connector marks
		// albums exhausted.
		while (! connector.albumsExhausted) {
			connector.getFavoriteAlbums(user, offset);
			connector.releaseListener();
			offset++;
		}

		// Reset only after paging ends, so a new load can start.
		connector.albumsRequested = false;
	}

}
