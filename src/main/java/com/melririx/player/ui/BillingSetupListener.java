/*
 * Reacts to the result of the billing helper's setup. A successful result does nothing. A failure
 * with response 3 switches the model to a mode without the shop and shows a notice, and any other
 * failure is only logged.
 */
package com.melririx.player.ui;

import com.melririx.player.config.AirSuiteModel;
import com.melririx.ui.billing.iab.BillingHelper;
import com.melririx.ui.billing.iab.BillingResult;

/** Called upon setup completion. */
class BillingSetupListener implements BillingHelper.SetupListener {

	/**
	 * Package-private so that BillingUnavailableDialog can reach the activity through this
	 * listener for its context and resources.
	 */
	final MelririxActivity activity;

	private final AirSuiteModel playerModel;

	BillingSetupListener(final MelririxActivity activity, final AirSuiteModel playerModel) {
		this.activity = activity;
		this.playerModel = playerModel;
	}

	@Override
	public void onSetupFinished(final BillingResult result) {
		if (!result.isSuccess()) {
			if (result.getResponse() == 3) { // billing unavailable
				MelririxActivity.LOG.error("No billing service found!");
				playerModel.getConfiguration().setShowShop(false);
				playerModel.setShowWelcomeEnabled(false);
				playerModel.createPurchases();
				// runOnUiThread runs the dialog on the UI thread, and it runs at once if this
				// callback is already on that thread.
				activity.runOnUiThread(new BillingUnavailableDialog(this));
			} else {
				MelririxActivity.LOG.error("Problem setting up In-app Billing: " + result);
			}
		}
	}
}
