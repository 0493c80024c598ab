/*
 * Runnable wrapper that runs the listener's delayed stop step and then refreshes the queue, in
 * that order.
 */
package com.melririx.player.playback.resolve;

class DelayedStopTask implements Runnable {
	
	final PlaybackListener playback;
	
	DelayedStopTask(PlaybackListener playback) {
		this.playback = playback;
	}

	@Override
	public void run() {
		playback.stopDelayed();
		playback.updateQueue();
	}
}
