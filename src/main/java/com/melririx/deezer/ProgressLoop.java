/*
 * Runnable that requests favorite tracks for the user at index 0, 1, 2 and so on, firing the
 * refresh listener after each request, until tracksExhausted is true. It then clears
 * tracksLoading.
 */
package com.melririx.deezer;

import com.melririx.player.deezer.DeezerUser;

class ProgressLoop implements Runnable {
	final DeezerConnector player;
	
	private final DeezerUser user;
	
	ProgressLoop(DeezerConnector player, DeezerUser user) {
		this.player = player;
		this.user = user;
	}
	
	public void run() {
    	int index = 0;
		while(!player.tracksExhausted) {
    		player.getFavoriteTracks(user, index);
        	player.fireRefreshListener();
        	index += 1;
    	}
    	player.tracksLoading = false;
    }
}
