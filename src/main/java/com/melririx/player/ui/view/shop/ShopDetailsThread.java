/*
 * Runs ShopView.loadPurchaseDetails off the UI thread, using the view's model as it stands when
 * the thread runs.
 */
package com.melririx.player.ui.view.shop;

class ShopDetailsThread extends Thread {

	final ShopView shopView;

	ShopDetailsThread(final ShopView view) {
		shopView = view;
	}

	@Override
	public void run() {
		shopView.loadPurchaseDetails(shopView.model);
	}
}
