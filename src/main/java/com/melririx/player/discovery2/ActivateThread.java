package com.melririx.player.discovery2;

import com.melririx.player.device.AirportDevice;

class ActivateThread extends Thread {
	
	final AbstractRemoteSession owner;
	private final String name;
	private final String otherName;
	private final AirportDevice item;

	ActivateThread(AbstractRemoteSession abstractRemoteSession, String name2,
			String name3, AirportDevice item) {
		super();
		this.owner = abstractRemoteSession;
		this.name = name2;
		this.otherName = name3;
		this.item = item;
	}

	@Override public void run() {
		if (this.name.equals(this.otherName)) {
			if (this.owner.selector != null)
				this.owner.selector.removeItem(this.item);
			this.item.setSwitchedOn(true);
		}
	}
}
