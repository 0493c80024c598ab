/*
 * Ends the demo of a non-featured source after thirty 10-second ticks, about five minutes.
 * Playback stops and the trial dialog shows only if the thread was not interrupted and the media
 * is still queued and playing.
 */
package com.melririx.ui.billing;

import com.melririx.player.layout.Playback;
import com.melririx.player.layout.PlaybackState;
import com.melririx.player.media.model.AbstractDataSource;

class DemoTimeoutThread extends Thread {

	private final AbstractDataSource player;
	private final Playback media;
	private int ticks;
	private boolean running = true;
	final BillingManager owner;
	
	DemoTimeoutThread(BillingManager owner, AbstractDataSource player, Playback media) {
		this.owner = owner;
		this.player = player;
		this.media = media;
	}
	@Override
	public void run() {
		while(running && ticks <30 ) {
			try {
				Thread.sleep(10000);
			} catch (InterruptedException e) {}
			ticks++;
		}
		if(!player.isFeatured() && running && owner.playbackQueue.getPlaybacks().contains(media) && media.getState()==PlaybackState.PLAYING) {
			owner.logger.debug("Demo time is over. Stopping playback.");
		    owner.showTrialDialog();
			media.stopPlayback();
		}
		// The media leaves sourceDemoTimers under its lock however the loop ended, so a later demo
		// can register again.
		synchronized(owner.sourceDemoTimers) {
			owner.sourceDemoTimers.remove(media);
		}
	}
	@Override
	public void interrupt() {
		// Clearing running first lets an interrupt end the wait without stopping playback.
		this.running = false;
		super.interrupt();
	}
}
