/*
 * Runnable that moves a playback command for one remote item off the calling thread by starting an
 * ActionThread, which does the sending.
 */
package com.melririx.player.discovery2;

import com.melririx.player.config.migration.PlaybackCommand;
import com.melririx.player.config.migration.RemotePlaybackItem;

class ActionRunnable implements Runnable {
	
	final AbstractRemoteSession owner;
	private final RemotePlaybackItem item;
	private final PlaybackCommand action;

	ActionRunnable(AbstractRemoteSession abstractRemoteSession,
			final RemotePlaybackItem item, final PlaybackCommand action) {
		this.owner = abstractRemoteSession;
		this.item = item;
		this.action = action;
	}

	@Override public void run() {
		// A new thread is started on every run, so running this twice sends the command twice.
		new ActionThread(this, this.item, this.action).start();
	}

}
