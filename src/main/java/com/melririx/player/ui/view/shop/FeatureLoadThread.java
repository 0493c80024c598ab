/*
 * Runs the shop view's purchase restore on its own thread, passing null as the restore argument.
 */
package com.melririx.player.ui.view.shop;

class FeatureLoadThread extends Thread {
	final ShopRestoreClickListener owner;
	
	FeatureLoadThread(ShopRestoreClickListener listener) {
		owner = listener;
	}
	
	/* (non-Javadoc)
	 * @see java.lang.Thread#run()
	 */
	@Override
	public void run() {
		owner.shopView.getFeatureController().restorePurchases((String) null);
	}
}
