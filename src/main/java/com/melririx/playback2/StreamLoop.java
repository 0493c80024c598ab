package com.melririx.playback2;

import com.melririx.player.tidal.TidalUser;

class StreamLoop implements Runnable {

	final TidalConnector player;
	private final TidalUser track;

	StreamLoop(TidalConnector player, TidalUser track) {
		this.player = player;
		this.track = track;
	}

	@Override
	public void run() {
		int offset = 0;

		// Requests pages in order on this thread, releasing the listener after each, until the connector marks
		// tracks exhausted.
		while (! player.tracksExhausted) {
			player.getFavoriteTracks(track, offset);
			player.releaseListener();
			offset++;
		}

		// Reset only after paging ends, so a new load can start.
		player.tracksRequested = false;
	}

}
