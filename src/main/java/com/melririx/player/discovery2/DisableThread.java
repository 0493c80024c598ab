/*
 * Thread that tells a remote device to disable an AirportDevice, waits one second, and then
 * switches the device on locally if the choice equals the connect option.
 */
package com.melririx.player.discovery2;

import com.melririx.player.config.migration.RemoteDevice;
import com.melririx.player.device.AirportDevice;

class DisableThread extends Thread {
	
	final DisableRunnable parent;
	private final AirportDevice item;
	private final RemoteDevice device;
	private final String connectTo;
	private final String choice;

	DisableThread(final DisableRunnable disableRunnable, final AirportDevice item,
			final RemoteDevice device, final String connectTo, final String choice) {
		super();
		this.parent = disableRunnable;
		this.item = item;
		this.device = device;
		this.connectTo = connectTo;
		this.choice = choice;
	}

	@Override public void run() {
		this.parent.owner.sendCommand("+-+disable:" + this.item.getLabel(), this.device);
		try {
			// The pause separates the remote disable from the local switch-on; an interrupt only
			// shortens it.
			Thread.sleep(1000);
		} catch (final InterruptedException e) {
		}
		// With any other choice only the disable command is sent.
		if (this.connectTo.equals(this.choice)) {
			this.item.setSwitchedOn(true);
		}
	}
}
