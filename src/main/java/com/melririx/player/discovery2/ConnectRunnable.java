/*
 * Runnable that starts a ConnectThread for the given speaker and remote device, so the connect
 * request runs off the calling thread.
 */
package com.melririx.player.discovery2;

import com.melririx.player.config.migration.RemoteDevice;
import com.melririx.player.device.SpeakerModel;

class ConnectRunnable implements Runnable {
	private final SpeakerModel entry;
	final AbstractRemoteSession owner;
	private final RemoteDevice device;

	ConnectRunnable(AbstractRemoteSession abstractRemoteSession,
			final SpeakerModel entry, final RemoteDevice device) {
		this.owner = abstractRemoteSession;
		this.entry = entry;
		this.device = device;
	}

	@Override
	public void run() {
		new ConnectThread(this, this.entry, this.device).start();
	}
}
