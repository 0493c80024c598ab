/*
 * Delayed volume broadcast: after 250 ms it clears the item's scheduled-notification flag and
 * sends the controller's current volume through broadcastTo.
 */
package com.melririx.player.discovery2;

import com.melririx.player.device.AirportDevice;
import com.melririx.player.device.SpeakerModel;

class ControllerVolumeThread extends Thread {
	
	final AbstractRemoteSession owner;
	private final AirportDevice item;
	private final SpeakerModel controller;

	ControllerVolumeThread(AbstractRemoteSession abstractRemoteSession,
			final AirportDevice item, final SpeakerModel controller) {
		super();
		this.owner = abstractRemoteSession;
		this.item = item;
		this.controller = controller;
	}

	@Override public void run() {
		try {
			// The volume is read after this wait, so the value sent is the one current at the end
			// of the delay; an interrupt only ends the wait early.
			Thread.sleep(250);
		} catch (final InterruptedException e) {
		}
		this.item.setScheduledVolumeNotificationValue(false);
		// Message form: +-+update:<label>+-+vol=<volume>, e.g. +-+update:Kitchen+-+vol=40.
		this.owner.broadcastTo("+-+update:" + this.item.getLabel() + "+-+vol="
			+ this.controller.getVolume(), null);
	}
}
