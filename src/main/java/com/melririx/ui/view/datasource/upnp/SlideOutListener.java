package com.melririx.ui.view.datasource.upnp;

import android.view.View;
import android.view.animation.Animation;

import com.melririx.ui.view.Pausable;

/**
 * At the end of an overlay's slide-out: suspends it if it is Pausable and takes it off the view.
 */
class SlideOutListener implements Animation.AnimationListener {

	final UpnpDataSourceView view;
	private final View overlay;

	SlideOutListener(UpnpDataSourceView view, View overlay) {
		this.view = view;
		this.overlay = overlay;
	}

	@Override
	public void onAnimationEnd(Animation animation) {
		if (overlay instanceof Pausable) {
			((Pausable) overlay).suspend();
		}
		view.removeView(overlay);
	}

	@Override
	public void onAnimationRepeat(Animation animation) {
	}

	@Override
	public void onAnimationStart(Animation animation) {
	}
}
