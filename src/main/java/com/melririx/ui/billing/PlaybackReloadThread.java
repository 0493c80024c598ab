/*
 * Calls owner.restorePurchases on its own thread; the cast binds null to a String parameter.
 */
package com.melririx.ui.billing;

class PlaybackReloadThread extends Thread {

	final BillingManager owner;
	PlaybackReloadThread(BillingManager owner) {
		this.owner = owner;
	}

	@Override
	public void run() {
		owner.restorePurchases((String) null);
	}
}
