/*
 * Shows the speaker-demo-over alert: OK only dismisses it, and the neutral button hands off to
 * SpeakerDialogShopListener, which opens the shop.
 */
package com.melririx.ui.billing;

import android.app.AlertDialog;

import com.melririx.player.R;

class SpeakerTimeOverDialog implements Runnable {

	final BillingManager owner;

	SpeakerTimeOverDialog(BillingManager owner) {
		this.owner = owner;
	}

	@Override
	public void run() {
		new AlertDialog.Builder(owner.context)
				.setMessage(
						owner.context
								.getString(R.string.speaker_demo_time_over))
				.setPositiveButton(R.string.ok, null)
				.setNeutralButton(R.string.WelcomeOpenShop,
						new SpeakerDialogShopListener(this)).show();
	}

}
