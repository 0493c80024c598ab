package com.melririx.player.discovery2;

import com.melririx.player.config.migration.RemoteDevice2;
import com.melririx.player.device.AirportDevice;

class DisableRunnable implements Runnable {
	private final String title;
	final AbstractRemoteSession owner;
	private final AirportDevice item;
	private final RemoteDevice2 device;
	private final String message;

	DisableRunnable(AbstractRemoteSession abstractRemoteSession, AirportDevice item, RemoteDevice2 device, String title,
			String message) {
		this.owner = abstractRemoteSession;
		this.item = item;
		this.device = device;
		this.title = title;
		this.message = message;
	}

	@Override
	public void run() {
		new DisableThread(this, this.item, this.device, this.title, this.message).start();
	}
}
