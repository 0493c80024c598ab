/*
 * Thread that, after 250 ms, clears the stage's scheduled-volume flag and broadcasts the stage's
 * master volume as +-+master:<value>.
 */
package com.melririx.player.discovery2;

import com.melririx.player.layout.Stage;

class MasterVolumeThread extends Thread {
	
	final AbstractRemoteSession owner;
	private final Stage master;

	MasterVolumeThread(AbstractRemoteSession abstractRemoteSession,
			final Stage master) {
		super();
		this.owner = abstractRemoteSession;
		this.master = master;
	}

	@Override public void run() {
		try {
			Thread.sleep(250);
		} catch (final InterruptedException e) {
		}
		this.master.setScheduledVolumeNotification(false);
		// The int cast truncates toward zero, e.g. 42.7 becomes 42.
		this.owner.broadcastTo("+-+master:" + (int) this.master.getMasterVolume(), null);
	}

}
