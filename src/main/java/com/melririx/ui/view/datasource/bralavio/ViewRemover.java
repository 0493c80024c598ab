package com.melririx.ui.view.datasource.bralavio;

import android.view.View;
import android.widget.FrameLayout;

import com.melririx.ui.view.Pausable;

/**
 * Suspends a popped overlay if it is Pausable and takes it off its container, posted to run after
 * the slide-out.
 */
class ViewRemover implements Runnable {

	final BralaVioDataSourceView view;
	private final View overlay;
	private final FrameLayout parent;

	ViewRemover(BralaVioDataSourceView view, View overlay, FrameLayout parent) {
		this.view = view;
		this.overlay = overlay;
		this.parent = parent;
	}

	@Override
	public void run() {
		if (overlay instanceof Pausable) {
			((Pausable) overlay).suspend();
		}
		parent.removeView(overlay);
	}
}
