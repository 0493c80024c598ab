package com.melririx.player.discovery2;

import com.melririx.player.config.migration.PlaybackCommand;
import com.melririx.player.config.migration.RemoteDevice2;
import com.melririx.player.config.migration.RemotePlaybackItem;

class ActionThread extends Thread {
	
	final ActionRunnable parent;
	private final RemotePlaybackItem track;
	private final PlaybackCommand playlist;

	ActionThread(final ActionRunnable actionRunnable, final RemotePlaybackItem track, final PlaybackCommand playlist) {
		super();
		this.parent = actionRunnable;
		this.track = track;
		this.playlist = playlist;
	}

	@Override public void run() {
		final RemoteDevice2 device = (RemoteDevice2) this.track.getParent();
		this.parent.owner.sendCommand("+-+playbackAction:" + this.track.getIdentifier() + "+-+" + this.playlist.getCode(), device);
	}
}
