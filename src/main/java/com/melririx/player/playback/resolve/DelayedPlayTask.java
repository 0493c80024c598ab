/*
 * Runnable wrapper that calls the listener's playDelayed, so its two-second wait runs on the
 * thread that executes it.
 */
package com.melririx.player.playback.resolve;

class DelayedPlayTask implements Runnable {
	
	final PlaybackListener playback;
	
	DelayedPlayTask(PlaybackListener playback) {
		this.playback = playback;
	}

	@Override
	public void run() {
		playback.playDelayed();
	}
}
