/*
 * Finishes a slide-in once its translate animation ends. The list is pinned at the final top
 * margin passed in by SlideInRunnable, its left margin is reset to zero, and its drawing cache is
 * switched off.
 */
package com.melririx.ui.view.speakerlist;

import android.view.animation.Animation;
import android.view.animation.TranslateAnimation;
import android.widget.FrameLayout;

class SlideInAnimationListener implements Animation.AnimationListener {
	final SlideInRunnable runnable;
	private final int targetTop;

	SlideInAnimationListener(SlideInRunnable runnable,
			int targetTop) {
		this.runnable = runnable;
		this.targetTop = targetTop;
	}

	@Override
	public void onAnimationStart(Animation animation) {
		// Do nothing
	}

	@Override
	public void onAnimationRepeat(Animation animation) {
		// Do nothing
	}

	@Override
	public void onAnimationEnd(Animation animation) {
		// Replace the finished animation with an empty one before repositioning
		TranslateAnimation anim = new TranslateAnimation(0, 0, 0, 0);
		anim.setDuration(25);
		runnable.adapter.listView.startAnimation(anim);

		FrameLayout.LayoutParams params = (FrameLayout.LayoutParams) runnable.adapter.listView
				.getLayoutParams();
		params.topMargin = targetTop;
		params.leftMargin = 0;
		runnable.adapter.listView.setLayoutParams(params);
		runnable.adapter.listView.setDrawingCacheEnabled(false);

		// Clear sliding before calling updateSlide, because startSlideIn and startSlideOut do
		// nothing while it is set; this lets a visibility change made during the animation take
		// effect now.
		runnable.adapter.sliding = false;
		runnable.adapter.updateSlide();
	}
}
