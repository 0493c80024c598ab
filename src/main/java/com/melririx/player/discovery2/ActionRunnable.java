package com.melririx.player.discovery2;

import com.melririx.player.config.migration.PlaybackCommand;
import com.melririx.player.config.migration.RemotePlaybackItem;

class ActionRunnable implements Runnable {
	
	final AbstractRemoteSession owner;
	private final RemotePlaybackItem track;
	private final PlaybackCommand playlist;

	ActionRunnable(AbstractRemoteSession abstractRemoteSession,
			final RemotePlaybackItem track, final PlaybackCommand playlist) {
		this.owner = abstractRemoteSession;
		this.track = track;
		this.playlist = playlist;
	}

	@Override public void run() {
		new ActionThread(this, this.track, this.playlist).start();
	}

}
