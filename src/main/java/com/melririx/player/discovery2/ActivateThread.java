/*
 * Thread that acts only when the chosen option equals the connect option: it takes the device out
 * of the owner's selector, if one is set, and switches the device on; any other choice does
 * nothing.
 */
package com.melririx.player.discovery2;

import com.melririx.player.device.AirportDevice;

class ActivateThread extends Thread {
	
	final AbstractRemoteSession owner;
	private final String connectTo;
	private final String choice;
	private final AirportDevice item;

	ActivateThread(AbstractRemoteSession abstractRemoteSession, String connectTo,
			String choice, AirportDevice item) {
		super();
		this.owner = abstractRemoteSession;
		this.connectTo = connectTo;
		this.choice = choice;
		this.item = item;
	}

	@Override public void run() {
		// equals is called on connectTo, so connectTo must be non-null while choice may be null.
		if (this.connectTo.equals(this.choice)) {
			if (this.owner.selector != null)
				this.owner.selector.removeItem(this.item);
			this.item.setSwitchedOn(true);
		}
	}
}
