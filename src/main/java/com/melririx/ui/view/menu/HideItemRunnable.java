/*
 * UI-thread task that makes the pressed menu item fully transparent while its drag preview is
 * shown.
 */
package com.melririx.ui.view.menu;

class HideItemRunnable implements Runnable {

	final LongPressThread thread;

	HideItemRunnable(LongPressThread thread) {
		this.thread = thread;
	}

	@Override
	public void run() {
		thread.touchListener.pressedView.setAlpha(0.0f);
	}
}
