/*
 * When the connector has a current user, requests favorite artists, tracks and albums in turn with
 * index -1, after each one polling its exhausted flag, then requests favorite radios. With no
 * current user it does nothing.
 */
package com.melririx.deezer;

import com.melririx.player.deezer.DeezerUser;

class TrackStartTask implements Runnable {
	final DeezerConnector player;

	TrackStartTask(DeezerConnector player) {
		this.player = player;
	}
	
	public void run() {
    	DeezerUser currentUser = player.getCurrentUser();
    	if(currentUser!=null) {
    		// the three waits share one budget of 50 polls of 100 ms
    		int i=0;
	    	player.getFavoriteArtists(currentUser, -1);
	    	while(i<50 && !player.artistsExhausted) {
	    		// An interrupt restores the thread's flag and abandons the rest of the sequence,
	    		// so no later favorites are requested.
	    		try { Thread.sleep(100); } catch(InterruptedException e) { Thread.currentThread().interrupt(); return; }
	    		i++;
	    	}
	    	player.getFavoriteTracks(currentUser, -1);
	    	// If the artist wait used the whole 5 s, i is already 50, so this wait and the album
	    	// wait are skipped and the remaining requests go out back to back.
	    	while(i<50 && !player.tracksExhausted) {
	    		try { Thread.sleep(100); } catch(InterruptedException e) { Thread.currentThread().interrupt(); return; }
	    		i++;
	    	}
	    	player.getFavoriteAlbums(currentUser, -1);
	    	while(i<50 && !player.albumsExhausted) {
	    		try { Thread.sleep(100); } catch(InterruptedException e) { Thread.currentThread().interrupt(); return; }
	    		i++;
	    	}
	    	player.getFavoriteRadios(currentUser);
    	}
    }
}
