package com.melririx.ui.view;

import android.app.Activity;

/**
 * Waits until the web view's history has taken the navigation, then updates the header's back
 * button on the UI thread.
 */
class HeaderUpdateThread extends Thread {

	final AbstractMelririxWebView view;

	HeaderUpdateThread(AbstractMelririxWebView view) {
		this.view = view;
	}

	@Override
	public void run() {
		try {
			Thread.sleep(500);
		} catch (InterruptedException e) {
		}
		((Activity) view.getContext()).runOnUiThread(new HeaderRefreshRunnable(this));
	}
}
