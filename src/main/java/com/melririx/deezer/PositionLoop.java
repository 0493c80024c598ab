package com.melririx.deezer;

import com.melririx.player.deezer.DeezerUser;

class PositionLoop implements Runnable {
	final DeezerConnector player;
	
	private final DeezerUser track;
	
	PositionLoop(DeezerConnector player, DeezerUser track) {
		this.player = player;
		this.track = track;
	}
	
	/**
	 * Fetches favourite artist pages from index 0 until artistsExhausted, refreshing after each
	 * page, then clears artistsLoading.
	 */
	public void run() {
    	int index = 0;
    	while(!player.artistsExhausted) {
    		player.getFavoriteArtists(track, index);
        	player.fireRefreshListener();
        	index += 1;
    	}
    	player.artistsLoading = false;
    }
}
