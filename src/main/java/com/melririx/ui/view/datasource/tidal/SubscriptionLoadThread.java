/*
 * Background thread that fetches the Tidal user from the session and posts a
 * SubscriptionLabelRunnable with it to the main activity's UI thread, where the account button
 * label is set.
 */
package com.melririx.ui.view.datasource.tidal;

import com.melririx.player.tidal.TidalUser;
import com.melririx.ui.app.MainActivity;

class SubscriptionLoadThread extends Thread {
	final AbstractTidalDataSourceView view;

	SubscriptionLoadThread(AbstractTidalDataSourceView view) {
		this.view = view;
	}

	public void run() {
		// The user may be null; the runnable shows Unknown in that case.
		TidalUser subscription = view.session.getUser();
		((MainActivity) view.getContext()).runOnUiThread(new SubscriptionLabelRunnable(this, subscription));
	}
}
