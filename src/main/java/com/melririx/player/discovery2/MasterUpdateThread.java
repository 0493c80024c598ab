/*
 * Thread that, after 250 ms, clears the device's scheduled master-volume flag and sends that
 * device its current master volume as +-+master:<volume>.
 */
package com.melririx.player.discovery2;

import com.melririx.player.config.migration.RemoteDevice;

class MasterUpdateThread extends Thread {
	
	final AbstractRemoteSession owner;
	private final RemoteDevice device;

	MasterUpdateThread(AbstractRemoteSession abstractRemoteSession,
			final RemoteDevice device) {
		super();
		this.owner = abstractRemoteSession;
		this.device = device;
	}

	@Override public void run() {
		try {
			// The volume is read after the wait, so the latest value is the one sent.
			Thread.sleep(250);
		} catch (final InterruptedException e) {
		}
		this.device.setScheduledMasterVolumeNotification(false);
		this.owner.sendCommand("+-+master:" + this.device.getMasterVolume(), this.device);
	}

}
