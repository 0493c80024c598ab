/*
 * Runnable that requests favorite artists for the user at index 0, 1, 2 and so on, firing the
 * refresh listener after each request, until artistsExhausted is true. It then clears
 * artistsLoading.
 */
package com.melririx.deezer;

import com.melririx.player.deezer.DeezerUser;

class PositionLoop implements Runnable {
	final DeezerConnector player;
	
	private final DeezerUser user;
	
	PositionLoop(DeezerConnector player, DeezerUser user) {
		this.player = player;
		this.user = user;
	}
	
	public void run() {
    	int index = 0;
    	while(!player.artistsExhausted) {
    		player.getFavoriteArtists(user, index);
        	player.fireRefreshListener();
        	index += 1;
    	}
    	player.artistsLoading = false;
    }
}
