package com.melririx.ui.view.speakerlist;

import android.view.View;
import android.view.animation.Animation;
import android.view.animation.TranslateAnimation;

/**
 * Finishes a slide-out: hides the list at its resting margins, which the next slide-in starts
 * from, and clears the sliding flag.
 */
class SlideOutAnimationListener implements Animation.AnimationListener {
	final SlideOutRunnable runnable;

	SlideOutAnimationListener(SlideOutRunnable runnable) {
		this.runnable = runnable;
	}

	@Override
	public void onAnimationStart(Animation animation) {
	}

	@Override
	public void onAnimationRepeat(Animation animation) {
	}

	@Override
	public void onAnimationEnd(Animation animation) {
		TranslateAnimation anim = new TranslateAnimation(0, 0, 0, 0);
		anim.setDuration(25);
		runnable.adapter.listView.startAnimation(anim);
		runnable.adapter.listView.setVisibility(View.INVISIBLE);

		// Cleared before updateSlide so a slide-in requested during the animation can start now.
		runnable.adapter.sliding = false;
		runnable.adapter.updateSlide();
	}
}
