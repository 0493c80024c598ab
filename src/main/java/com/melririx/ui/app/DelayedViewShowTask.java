/*
 * Runnable, posted to the UI thread by the delayed view thread, that asks the activity to remove
 * the given splash view.
 */
package com.melririx.ui.app;

import android.view.View;

class DelayedViewShowTask implements Runnable {
	final DelayedViewShowThread owner;
	private final View splashScreen;
	
	DelayedViewShowTask(DelayedViewShowThread thread, View splashScreen) {
		owner = thread;
		this.splashScreen = splashScreen;
	}

	/* (non-Javadoc)
	 * @see java.lang.Runnable#run()
	 */
	@Override
	public void run() {
		owner.activity.removeSplashScreen(splashScreen);
	}
}
