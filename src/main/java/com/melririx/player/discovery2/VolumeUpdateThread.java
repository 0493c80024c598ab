/*
 * Thread that, after 250 ms, clears the item's scheduled-volume flag and sends one remote device
 * the item's remote volume as +-+update:<label>+-+vol=<volume>.
 */
package com.melririx.player.discovery2;

import com.melririx.player.config.migration.RemoteDevice;
import com.melririx.player.device.AirportDevice;

class VolumeUpdateThread extends Thread {
	
	final AbstractRemoteSession owner;
	private final AirportDevice item;
	private final RemoteDevice device;

	VolumeUpdateThread(AbstractRemoteSession abstractRemoteSession,
			final AirportDevice item, final RemoteDevice device) {
		super();
		this.owner = abstractRemoteSession;
		this.item = item;
		this.device = device;
	}

	@Override public void run() {
		try {
			// The value is read after this wait, so the value sent is the one current at the end
			// of the delay.
			Thread.sleep(250);
		} catch (final InterruptedException e) {
		}
		this.item.setScheduledVolumeNotificationValue(false);
		this.owner.sendCommand("+-+update:" + this.item.getLabel() + "+-+vol="
			+ this.item.getRemoteVolumeValue(), this.device);
	}
}
