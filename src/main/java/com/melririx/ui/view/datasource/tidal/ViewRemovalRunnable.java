/*
 * Posted by popDialog 500 ms after a dialog starts sliding out, it suspends a Pausable dialog and
 * then detaches it from its container.
 */
package com.melririx.ui.view.datasource.tidal;

import android.view.View;
import android.widget.FrameLayout;

import com.melririx.ui.view.Pausable;

class ViewRemovalRunnable implements Runnable {
	final AbstractTidalDataSourceView owner;
	private final View view;
	private final FrameLayout parent;

	ViewRemovalRunnable(AbstractTidalDataSourceView owner, View view, FrameLayout parent) {
		this.owner = owner;
		this.view = view;
		this.parent = parent;
	}

	public void run() {
		if (view instanceof Pausable) {
			((Pausable) view).suspend();
		}
		// The container captured when popping is used, so the view is removed from the frame it
		// was added to even if dialogContainer was replaced since.
		parent.removeView(view);
	}
}
