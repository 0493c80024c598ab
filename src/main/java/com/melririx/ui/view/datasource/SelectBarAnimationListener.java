/*
 * Listens for the end of the play button's slide-up and starts a 1000 ms BounceInterpolator
 * animation from the raised offset back to its rest position, passing control to a
 * SelectBarBounceListener.
 */
package com.melririx.ui.view.datasource;

import android.view.animation.Animation;
import android.view.animation.BounceInterpolator;
import android.view.animation.TranslateAnimation;
import android.widget.ImageView;

class SelectBarAnimationListener implements Animation.AnimationListener {

	/**
	 * Package-private so the bounce listener can reach the bar.
	 */
	final SelectBar selectBar;
	private final int offset;
	private final ImageView view;

	SelectBarAnimationListener(SelectBar selectBar, int offset, ImageView view) {
		this.selectBar = selectBar;
		this.offset = offset;
		this.view = view;
	}

	@Override
	public void onAnimationStart(Animation animation) {
	}

	@Override
	public void onAnimationEnd(Animation animation) {
		// Starts at -offset, where the slide-up ended, so the button bounces back from there with
		// no jump.
		TranslateAnimation bounceAnim = new TranslateAnimation(0, 0, -offset, 0);
		bounceAnim.setDuration(1000);

		bounceAnim.setAnimationListener(new SelectBarBounceListener(this));

		bounceAnim.setInterpolator(new BounceInterpolator());
		view.startAnimation(bounceAnim);
	}

	@Override
	public void onAnimationRepeat(Animation animation) {
	}

}
