/*
 * Runnable that keeps the screen on while the current stage has its idle timer disabled, and
 * clears that flag otherwise.
 */
package com.melririx.ui.app;

import android.view.WindowManager;

class WindowFlagUpdater implements Runnable {
	final MainActivity activity;

	WindowFlagUpdater(MainActivity mainView) {
		activity = mainView;
	}

	@Override
	public void run() {
        if (activity.getCurrentStage().isIdleTimerDisabled()) {
        	activity.getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        } else {
        	activity.getWindow().clearFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        }
	}
}
