/*
 * Thread that, after 250 ms, clears the track's scheduled-update flag and fills a fresh remote
 * playback item from the track. If fillStatus succeeds, it broadcasts the item as
 * +-+playbackAddedOrUpdated:<serialized item>.
 */
package com.melririx.player.discovery2;

import com.melririx.player.layout.Playback;
import com.melririx.player.config.migration.RemotePlaybackItem;
import com.melririx.player.config.playback.PlaybackXmlFactory;

class PlaybackUpdateThread extends Thread {
	
	final AbstractRemoteSession owner;
	private final Playback track;

	PlaybackUpdateThread(AbstractRemoteSession abstractRemoteSession,
			final Playback track) {
		super();
		this.owner = abstractRemoteSession;
		this.track = track;
	}

	@Override public void run() {
		try {
			Thread.sleep(250);
		} catch (final InterruptedException e) {
		}
		this.track.setScheduledPlaybackUpdate(false);
		final RemotePlaybackItem itm = PlaybackXmlFactory.createRemotePlaybackItem(null);
		// When fillStatus returns false, nothing is sent.
		if (this.owner.fillStatus(this.track, itm))
			this.owner.broadcastTo("+-+playbackAddedOrUpdated:" + this.owner.serialize(itm), null);
	}
}
