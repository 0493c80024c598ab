/*
 * Waits 100 ms on its own thread after a drag view has been added, then posts a DragUpdateRunnable
 * to the UI thread with the original press event and menu.
 */
package com.melririx.ui.view.menu;

import android.view.MotionEvent;

class DragDelayThread extends Thread {

	final StartDragRunnable startRunnable;

	private final GridMenu menu;

	private final MotionEvent event;

	DragDelayThread(StartDragRunnable startRunnable, MotionEvent event, GridMenu menu) {
		this.startRunnable = startRunnable;
		this.event = event;
		this.menu = menu;
	}

	@Override
	public void run() {

		try {
			Thread.sleep(100);
		} catch (InterruptedException e) {
			e.printStackTrace();
		}

		// The activity is reached through the start runnable, its long-press thread and that
		// thread's touch listener.
		startRunnable.longPressThread.touchListener.pager.activity.runOnUiThread(new DragUpdateRunnable(this, this.event, this.menu));
	}
}
