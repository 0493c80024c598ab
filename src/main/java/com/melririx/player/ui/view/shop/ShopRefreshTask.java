/*
 * Runnable that marks the app features as initialized and then redraws the shop list.
 */
package com.melririx.player.ui.view.shop;

import com.melririx.player.config.AirSuiteModel;

class ShopRefreshTask implements Runnable {
	final ShopView view;
	private final AirSuiteModel session;
	
	ShopRefreshTask(ShopView shopView, AirSuiteModel model) {
		view = shopView;
		session = model;
	}
	
	/* (non-Javadoc)
	 * @see java.lang.Runnable#run()
	 */
	@Override
	public void run() {
		// The flag is set first, so the redraw that follows happens after initialization is
		// recorded.
		session.getAppFeatures().setInitialized(true);
		view.adapter.notifyDataSetChanged();
	}
}
