/*
 * Each click on the restore button starts a new FeatureLoadThread that is given this listener, so
 * repeated clicks each start a thread.
 */
package com.melririx.player.ui.view.shop;

import android.view.View;

class ShopRestoreClickListener implements View.OnClickListener {

	final ShopView shopView;

	ShopRestoreClickListener(final ShopView view) {
		shopView = view;
	}

	@Override
	public void onClick(View view) {
		new FeatureLoadThread(this).start();
	}
}
