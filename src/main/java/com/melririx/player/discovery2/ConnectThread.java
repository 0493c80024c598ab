/*
 * Thread that asks a remote device to connect the speaker's driving AirportDevice, first disabling
 * it on its current remote when it has a used-by value.
 */
package com.melririx.player.discovery2;

import com.melririx.player.config.migration.RemoteDevice;
import com.melririx.player.device.AirportDevice;
import com.melririx.player.device.SpeakerModel;

class ConnectThread extends Thread {
	
	final ConnectRunnable parent;
	private final SpeakerModel entry;
	private final RemoteDevice device;
	ConnectThread(ConnectRunnable connectRunnable, final SpeakerModel entry, final RemoteDevice device) {
		super();
		this.parent = connectRunnable;
		this.entry = entry;
		this.device = device;
	}

	@Override public void run() {
		// The speaker's driver must be an AirportDevice, or this cast throws.
		AirportDevice item = (AirportDevice) this.entry.getDrivenBy();

		if (item.getUsedByValue() != null)
			this.parent.owner.disableOnRemote(item);

		// Message form: +-+connect:<device label>.
		this.parent.owner.sendCommand("+-+connect:" + item.getLabel(), this.device);
	}
}
