package com.melririx.playback2;

import com.melririx.player.tidal.TidalUser;

class UpdateLoop implements Runnable {

	final TidalConnector player;
	private final TidalUser track;

	UpdateLoop(TidalConnector player, TidalUser track) {
		this.player = player;
		this.track = track;
	}

	@Override
	public void run() {
		int offset = 0;

		// Requests pages in order on this thread, releasing the listener after each, until the connector marks
		// artists exhausted.
		while (! player.artistsExhausted) {
			player.getFavoriteArtists(track, offset);
			player.releaseListener();
			offset++;
		}

		// Reset only after paging ends, so a new load can start.
		player.artistsRequested = false;
	}

}
