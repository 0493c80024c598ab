/*
 * Runnable that tells the shop view's adapter its data changed, so the list redraws.
 */
package com.melririx.player.ui.view.shop;

class ShopAdapterRefreshTask implements Runnable {
	final ShopView view;
	
	ShopAdapterRefreshTask(ShopView shopView) {
		view = shopView;
	}
	
	/* (non-Javadoc)
	 * @see java.lang.Runnable#run()
	 */
	@Override
	public void run() {
		view.adapter.notifyDataSetChanged();
	}
}
