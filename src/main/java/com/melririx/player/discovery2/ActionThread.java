/*
 * Background thread that sends one playback command to the remote device that owns the item,
 * through the session's sendCommand.
 */
package com.melririx.player.discovery2;

import com.melririx.player.config.migration.PlaybackCommand;
import com.melririx.player.config.migration.RemoteDevice;
import com.melririx.player.config.migration.RemotePlaybackItem;

class ActionThread extends Thread {
	
	final ActionRunnable parent;
	private final RemotePlaybackItem item;
	private final PlaybackCommand action;

	ActionThread(final ActionRunnable actionRunnable, final RemotePlaybackItem item, final PlaybackCommand action) {
		super();
		this.parent = actionRunnable;
		this.item = item;
		this.action = action;
	}

	@Override public void run() {
		// The item's parent must be a RemoteDevice; any other parent throws ClassCastException
		// here.
		final RemoteDevice device = (RemoteDevice) this.item.getParent();
		// Message form: +-+playbackAction:<item identifier>+-+<command code>.
		this.parent.owner.sendCommand("+-+playbackAction:" + this.item.getIdentifier() + "+-+" + this.action.getCode(), device);
	}
}
