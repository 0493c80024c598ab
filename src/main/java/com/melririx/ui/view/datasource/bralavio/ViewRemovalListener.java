package com.melririx.ui.view.datasource.bralavio;

import android.view.View;
import android.view.animation.Animation;
import android.widget.FrameLayout;

import com.melririx.ui.view.Pausable;

/**
 * At the end of an overlay's slide-out: suspends the overlay if it is Pausable and takes it off
 * its container.
 */
class ViewRemovalListener implements Animation.AnimationListener {

	final BralaVioDataSourceView view;
	private final View overlay;
	private final FrameLayout parent;

	ViewRemovalListener(BralaVioDataSourceView view, View overlay, FrameLayout parent) {
		this.view = view;
		this.overlay = overlay;
		this.parent = parent;
	}

	@Override
	public void onAnimationEnd(Animation animation) {
		if (overlay instanceof Pausable) {
			((Pausable) overlay).suspend();
		}
		parent.removeView(overlay);
	}

	@Override
	public void onAnimationRepeat(Animation animation) {
	}

	@Override
	public void onAnimationStart(Animation animation) {
	}
}
