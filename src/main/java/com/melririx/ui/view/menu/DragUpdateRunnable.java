/*
 * Runs on the UI thread after the drag delay and moves the drag view to the original press
 * position.
 */
package com.melririx.ui.view.menu;

import android.view.MotionEvent;

class DragUpdateRunnable implements Runnable {

	final DragDelayThread dragThread;

	private final MotionEvent event;
	private final GridMenu menu;

	DragUpdateRunnable(DragDelayThread dragThread, MotionEvent event, GridMenu menu) {
		this.dragThread = dragThread;
		this.event = event;
		this.menu = menu;
	}

	@Override
	public void run() {
		if (dragThread.startRunnable.longPressThread.touchListener.dragView != null) {
			// The null check skips the update once ResetTouchRunnable has cleared the drag view.
			// The lock is the same view object that StartDragRunnable and ResetTouchRunnable
			// synchronize on.
			synchronized (dragThread.startRunnable.longPressThread.touchListener.dragView) {
				dragThread.startRunnable.longPressThread.touchListener.updateDrag(this.event, this.menu);
				// The view was added fully transparent, so it only becomes visible here, after it
				// has been positioned.
				dragThread.startRunnable.longPressThread.touchListener.dragView.setAlpha(1.0f);
			}
		}
	}
}
