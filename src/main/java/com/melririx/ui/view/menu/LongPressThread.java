/*
 * Detects a long press off the UI thread. After 150 ms it checks that the same press is still held
 * and has not moved. If so, it marks the listener as dragging, vibrates, and posts the tasks that
 * hide the item and start the drag.
 */
package com.melririx.ui.view.menu;

import android.view.MotionEvent;

import com.melririx.ui.device.DeviceUtils;

class LongPressThread extends Thread {

	final MenuTouchListener touchListener;

	/**
	 * Event ID.
	 */
	private final long pressId;

	/**
	 * The menu containing the pressed item.
	 */
	private final GridMenu menu;

	/**
	 * Original event for dragging.
	 */
	private final MotionEvent event;

	LongPressThread(MenuTouchListener touchListener, long pressId, GridMenu menu, MotionEvent event) {
		this.touchListener = touchListener;
		this.pressId = pressId;
		this.menu = menu;
		this.event = event;
	}

	@Override
	public void run() {
		try {
			Thread.sleep(150);
		} catch (InterruptedException e) {
			e.printStackTrace();
		}
		// pressId changes on every draggable press and on every release, so a mismatch means this
		// thread belongs to an earlier gesture. For example, a tap released within 150 ms leaves
		// this thread doing nothing.
		if (touchListener.pressId == pressId && touchListener.pressed && !touchListener.moved) {
			touchListener.dragging = true;
			DeviceUtils.vibrate(touchListener.pager.activity);
			if (menu.hasDragPreview()) {
				touchListener.pager.activity.runOnUiThread(new HideItemRunnable(this));
			}
			touchListener.pager.activity.runOnUiThread(new StartDragRunnable(this, pressId, this.menu, this.event));
		}
	}
}
