package com.melririx.ui.view.datasource;

import android.view.animation.Animation;

/**
 * When the play button's bounce ends, the bar may animate it again.
 */
class SelectBarBounceListener implements Animation.AnimationListener {
	final SelectBarAnimationListener owner;

	SelectBarBounceListener(SelectBarAnimationListener owner) {
		this.owner = owner;
	}

	@Override
	public void onAnimationEnd(Animation animation) {
		owner.selectBar.animating = false;
	}

	@Override
	public void onAnimationRepeat(Animation animation) {
	}

	@Override
	public void onAnimationStart(Animation animation) {
	}
}
