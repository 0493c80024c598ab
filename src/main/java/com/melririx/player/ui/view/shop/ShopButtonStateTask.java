/*
 * Runnable that enables the shop's restore button, or disables it and dims it to half opacity.
 */
package com.melririx.player.ui.view.shop;

class ShopButtonStateTask implements Runnable {
	final ShopView view;
	private final boolean disabled;

	ShopButtonStateTask(ShopView shopView, boolean disableButton) {
		view = shopView;
		disabled = disableButton;
	}

	/* (non-Javadoc)
	 * @see java.lang.Runnable#run()
	 */
	@Override
	public void run() {
		// A missing restore button is skipped.
		if (view.restoreButton != null) {
			view.restoreButton.setEnabled(!disabled);
			view.restoreButton.setAlpha(disabled ? 0.5f : 1.0f);
		}
	}
}
