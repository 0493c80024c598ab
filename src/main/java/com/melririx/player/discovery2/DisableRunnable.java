/*
 * Runnable that hands a disable request for one AirportDevice on a remote device to a new
 * DisableThread. It passes along the connect option and the user's choice, which together decide
 * whether the device is switched on afterwards.
 */
package com.melririx.player.discovery2;

import com.melririx.player.config.migration.RemoteDevice;
import com.melririx.player.device.AirportDevice;

class DisableRunnable implements Runnable {
	private final String connectTo;
	final AbstractRemoteSession owner;
	private final AirportDevice item;
	private final RemoteDevice device;
	private final String choice;

	DisableRunnable(AbstractRemoteSession abstractRemoteSession, AirportDevice item, RemoteDevice device, String connectTo,
			String choice) {
		this.owner = abstractRemoteSession;
		this.item = item;
		this.device = device;
		this.connectTo = connectTo;
		this.choice = choice;
	}

	@Override
	public void run() {
		new DisableThread(this, this.item, this.device, this.connectTo, this.choice).start();
	}
}
