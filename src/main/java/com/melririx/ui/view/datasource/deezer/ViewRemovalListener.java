package com.melririx.ui.view.datasource.deezer;

import android.view.View;
import android.view.animation.Animation;
import android.widget.FrameLayout;

import com.melririx.ui.view.Pausable;

/**
 * Ends the slide-out of a pushed view: suspends it if it is Pausable and detaches it from its
 * container, as RemoveViewTask does.
 */
class ViewRemovalListener implements Animation.AnimationListener {
	final AbstractDeezerDataSourceView owner;
	private final View view;
	private final FrameLayout container;

	ViewRemovalListener(AbstractDeezerDataSourceView owner, View v, FrameLayout container) {
		this.owner = owner;
		this.view = v;
		this.container = container;
	}

	@Override
	public void onAnimationEnd(Animation animation) {
		if (view instanceof Pausable)
			((Pausable) view).suspend();
		container.removeView(view);
	}

	@Override
	public void onAnimationStart(Animation animation) {
	}

	@Override
	public void onAnimationRepeat(Animation animation) {
	}
}
