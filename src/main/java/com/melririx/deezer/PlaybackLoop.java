/*
 * Runnable that requests favorite albums for the user at index 0, 1, 2 and so on, firing the
 * refresh listener after each request, until albumsExhausted is true. It then clears
 * albumsLoading.
 */
package com.melririx.deezer;

import com.melririx.player.deezer.DeezerUser;

class PlaybackLoop implements Runnable {
	final DeezerConnector player;
	
	private final DeezerUser user;
	
	PlaybackLoop(DeezerConnector player, DeezerUser user) {
		this.player = player;
		this.user = user;
	}
	
	public void run() {
    	int index = 0;
    	while(!player.albumsExhausted) {
    		player.getFavoriteAlbums(user, index);
        	player.fireRefreshListener();
        	index += 1;
    	}
    	player.albumsLoading = false;
    }
}
