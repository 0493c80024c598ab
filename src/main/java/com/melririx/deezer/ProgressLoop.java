package com.melririx.deezer;

import com.melririx.player.deezer.DeezerUser;

class ProgressLoop implements Runnable {
	final DeezerConnector player;
	
	private final DeezerUser track;
	
	ProgressLoop(DeezerConnector player, DeezerUser track) {
		this.player = player;
		this.track = track;
	}
	
	/**
	 * Fetches favourite track pages from index 0 until tracksExhausted, refreshing after each
	 * page, then clears tracksLoading.
	 */
	public void run() {
    	int index = 0;
		while(!player.tracksExhausted) {
    		player.getFavoriteTracks(track, index);
        	player.fireRefreshListener();
        	index += 1;
    	}
    	player.tracksLoading = false;
    }
}
