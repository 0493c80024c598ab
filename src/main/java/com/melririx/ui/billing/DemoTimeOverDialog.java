/*
 * Shows the playback-demo-over alert: OK only dismisses it, and the neutral button opens the shop
 * through DemoDialogShopListener.
 */
package com.melririx.ui.billing;

import android.app.AlertDialog;

import com.melririx.player.R;

class DemoTimeOverDialog implements Runnable {

	final BillingManager owner;
	DemoTimeOverDialog(BillingManager owner) {
		this.owner= owner;
	}
	@Override
	public void run() {

		new AlertDialog.Builder(owner.context)
				.setMessage(owner.context.getString(R.string.playback_demo_time_over))
				.setPositiveButton(R.string.ok, null)
				.setNeutralButton(R.string.WelcomeOpenShop, new DemoDialogShopListener(this))
				.show();
	}

}
