package com.melririx.ui.app;

import android.view.View;

class DelayedViewShowThread extends Thread {
	final MainActivity activity;
	private final long hideAt;
	private final View splashScreen;

	DelayedViewShowThread(MainActivity mainView, String name, long hideAt, View splashScreen) {
		super(name);
		activity = mainView;
		this.hideAt = hideAt;
		this.splashScreen = splashScreen;
	}

	/* (non-Javadoc)
	 * @see java.lang.Thread#run()
	 */
	@Override
	public void run() {
		// Polls every 100 ms until hideAt; a hideAt of 0 or in the past removes the view at once.
		while (System.currentTimeMillis() < hideAt) {
			try {
				Thread.sleep(100);
			} catch (InterruptedException eIgnore) {}
		}
		activity.runOnUiThread(new DelayedViewShowTask(this, splashScreen));
	}
}
