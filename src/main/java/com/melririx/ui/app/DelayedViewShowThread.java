package com.melririx.ui.app;

import android.view.View;

class DelayedViewShowThread extends Thread {
	final MainActivity activity;
	private final long showAt;
	private final View target;

	DelayedViewShowThread(MainActivity mainView, String name, long callAt, View callable) {
		super(name);
		activity = mainView;
		showAt = callAt;
		target = callable;
	}

	/* (non-Javadoc)
	 * @see java.lang.Thread#run()
	 */
	@Override
	public void run() {
		// Polls every 100 ms until showAt; a showAt of 0 or in the past removes the view at once.
		while (System.currentTimeMillis() < showAt) {
			try {
				Thread.sleep(100);
			} catch (InterruptedException eIgnore) {}
		}
		activity.runOnUiThread(new DelayedViewShowTask(this, target));
	}
}
