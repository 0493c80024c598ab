package com.melririx.ui.app;

import android.view.View;

class SplashScreenRemoveTask implements Runnable {
	final SplashScreenHiderThread owner;
	private final View splashScreen;
	
	SplashScreenRemoveTask(SplashScreenHiderThread thread, View splashScreen) {
		owner = thread;
		this.splashScreen = splashScreen;
	}

	/* (non-Javadoc)
	 * @see java.lang.Runnable#run()
	 */
	@Override
	public void run() {
		// Runs on the UI thread, posted by SplashScreenHiderThread, and removes the splash view.
		owner.activity.removeSplashScreen(splashScreen);
	}
}
