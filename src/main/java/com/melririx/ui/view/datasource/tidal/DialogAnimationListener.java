package com.melririx.ui.view.datasource.tidal;

import android.view.View;
import android.view.animation.Animation;
import android.widget.FrameLayout;

import com.melririx.ui.view.Pausable;

/**
 * Ends the slide-out of a dialog: suspends it if it is Pausable and detaches it from its
 * container, as ViewRemovalRunnable does.
 */
class DialogAnimationListener implements Animation.AnimationListener {
	final AbstractTidalDataSourceView owner;
	private final View view;
	private final FrameLayout parent;

	DialogAnimationListener(AbstractTidalDataSourceView owner, View view, FrameLayout parent) {
		this.owner = owner;
		this.view = view;
		this.parent = parent;
	}

	@Override
	public void onAnimationEnd(Animation animation) {
		if (view instanceof Pausable) {
			((Pausable) view).suspend();
		}
		parent.removeView(view);
	}

	@Override
	public void onAnimationStart(Animation animation) {
	}

	@Override
	public void onAnimationRepeat(Animation animation) {
	}
}
