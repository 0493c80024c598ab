/*
 * Runnable that calls the connector's refreshListener.onComplete. The listener must be non-null.
 */
package com.melririx.deezer;

class ReleaseTask implements Runnable {
	final DeezerConnector player;

	ReleaseTask(DeezerConnector player) {
		this.player = player;
	}
	
	public void run() {
    	player.refreshListener.onComplete();
    }
}
