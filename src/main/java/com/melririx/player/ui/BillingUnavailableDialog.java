/*
 * Shows an alert with the billing-unavailable text, using the activity held by the listener that
 * created it.
 */
package com.melririx.player.ui;

import android.app.AlertDialog;

import com.melririx.player.ui.resources.ResourceIds;

// shows the billing-unavailable notice; run on the UI thread
class BillingUnavailableDialog implements Runnable {

	final BillingSetupListener listener;

	BillingUnavailableDialog(final BillingSetupListener listener) {
		this.listener = listener;
	}

	@Override
	public void run() {
		// The OK button has no click listener, so pressing it only dismisses the dialog.
		new AlertDialog.Builder(listener.activity)
				.setMessage(
						listener.activity.getResources().getString(ResourceIds.StringRes.billing_inavailable))
				.setPositiveButton(ResourceIds.StringRes.ok, null).show();
	}

}
