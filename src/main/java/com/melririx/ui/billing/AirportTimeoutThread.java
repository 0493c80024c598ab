/*
 * Ends the demo period of a non-featured airport device after thirty 10-second ticks, about five
 * minutes. If the thread was not interrupted and the device is still connected and switched on, it
 * shows the upsell dialog and switches the device off.
 */
package com.melririx.ui.billing;

import com.melririx.player.device.AirportDevice;
import com.melririx.player.device.ConnectionState;

class AirportTimeoutThread extends Thread {
	private final AirportDevice airport;
	private int ticks;
	private boolean running = true;
	final BillingManager owner;
	
	AirportTimeoutThread(BillingManager owner, AirportDevice airport) {
		this.owner = owner;
		this.airport = airport;
	}
	@Override
	public void run() {
		while(running && ticks <30 ) {
			try {
				Thread.sleep(10000);
			} catch (InterruptedException e) {}
			ticks++;
		}
		if(!airport.isFeatured() && running && airport.getConnectionState()==ConnectionState.CONNECTED && airport.isSwitchedOn()) {
			owner.logger.debug("Demo time is over. Stopping airport.");
		    owner.showUpsellDialog();
			airport.setSwitchedOn(false);
		}
		// The removal runs on every exit path, including after an interrupt.
		synchronized(owner.airportDemoTimers) {
			owner.airportDemoTimers.remove(airport);
		}
	}
	@Override
	public void interrupt() {
		// Clearing running before interrupting makes the loop exit early and skips the upsell and
		// switch-off.
		this.running = false;
		super.interrupt();
	}

}
