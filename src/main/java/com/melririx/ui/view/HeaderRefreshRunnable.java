/*
 * Runs updateBackButton on the web view's header, which must already be bound.
 */
package com.melririx.ui.view;

class HeaderRefreshRunnable implements Runnable {

	final HeaderUpdateThread owner;

	HeaderRefreshRunnable(HeaderUpdateThread owner) {
		this.owner = owner;
	}

	@Override
	public void run() {
		owner.view.header.updateBackButton();
	}
}
