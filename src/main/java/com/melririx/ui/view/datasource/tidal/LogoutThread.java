/*
 * Background thread that logs the view's session off, reached through the click listener.
 */
package com.melririx.ui.view.datasource.tidal;

class LogoutThread extends Thread {
	final AccountButtonClickListener listener;

	LogoutThread(final AccountButtonClickListener listener) {
		this.listener = listener;
	}

	@Override
	public void run() {
		this.listener.view.session.logoff();
	}
}
