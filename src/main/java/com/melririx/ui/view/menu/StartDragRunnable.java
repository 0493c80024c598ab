/*
 * UI-thread step that begins a drag if the gesture is still current. It builds a stage item view
 * for the pressed menu item and adds it invisibly to the root layout. It then starts a
 * DragDelayThread that later positions and reveals the view, and asks the main activity's view
 * controller to hide a playback.
 */
package com.melririx.ui.view.menu;

import android.view.MotionEvent;
import android.widget.FrameLayout;

import com.melririx.ui.app.MainActivity;
import com.melririx.ui.view.stage.AbstractStageItemView;

class StartDragRunnable implements Runnable {

	final LongPressThread longPressThread;

	private final long pressId;
	private final GridMenu menu;
	private final MotionEvent event;

	StartDragRunnable(LongPressThread longPressThread, long pressId, GridMenu menu, MotionEvent event) {
		this.longPressThread = longPressThread;
		this.pressId = pressId;
		this.menu = menu;
		this.event = event;
	}

	@Override
	public void run() {
		// The release handler changes pressId, so lifting the finger between the long-press check
		// and this task stops the drag here.
		if (longPressThread.touchListener.pressId != this.pressId) {
			return;
		}
		AbstractStageItemView itemView = null;

		itemView = longPressThread.touchListener.pager.createStageItem(menu.getItemAt(longPressThread.touchListener.pressedView));

		// The view is stored before locking because it is also the lock object. ResetTouchRunnable
		// later removes it through this field.
		longPressThread.touchListener.dragView = itemView;
		synchronized (longPressThread.touchListener.dragView) {
			FrameLayout rootLayout = (FrameLayout) longPressThread.touchListener.pager.anchor.getParent().getParent().getParent();
			FrameLayout.LayoutParams params = (FrameLayout.LayoutParams) longPressThread.touchListener.dragView.getLayoutParams();
			// The view stays invisible until DragUpdateRunnable has moved it to the press point
			// and set alpha to 1.
			longPressThread.touchListener.dragView.setAlpha(0.0f);
			rootLayout.addView(longPressThread.touchListener.dragView, params);
		}

		new DragDelayThread(this, this.event, this.menu).start();

		((MainActivity) longPressThread.touchListener.pager.activity).getViewController().hideIfPlayback();
	}
}
