/*
 * UI-thread cleanup after a gesture. It restores the pressed item's opacity and, if a drag view
 * exists, removes it from the root layout, releases it and clears the field.
 */
package com.melririx.ui.view.menu;

import android.widget.FrameLayout;

class ResetTouchRunnable implements Runnable {

	final MenuTouchListener touchListener;

	ResetTouchRunnable(MenuTouchListener touchListener) {
		this.touchListener = touchListener;
	}

	@Override
	public void run() {
		// show pressed area if it was hidden
		if (touchListener.pressedView != null) {
			touchListener.pressedView.setAlpha(1.0f);
		}
		if (touchListener.dragView != null) {
			synchronized (touchListener.dragView) {
				// The root is the anchor's great-grandparent, the same layout StartDragRunnable
				// adds the drag view to. The cast requires it to be a FrameLayout.
				FrameLayout rootLayout = (FrameLayout) touchListener.pager.anchor.getParent().getParent().getParent();
				rootLayout.removeView(touchListener.dragView);
				touchListener.dragView.release();
				touchListener.dragView = null;
			}
		}
	}
}
