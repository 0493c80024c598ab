/*
 * Animates the list out of view over 500 ms on the UI thread: left by the stage width in tablet
 * landscape, otherwise upward. Completion goes to a SlideOutAnimationListener built with this
 * runnable, and the layout params are only read here.
 */
package com.melririx.ui.view.speakerlist;

import android.view.animation.TranslateAnimation;
import android.widget.FrameLayout;

import com.melririx.player.config.AirSuiteModel;
import com.melririx.ui.device.DeviceUtils;

class SlideOutRunnable implements Runnable {
	final SpeakerListAdapter adapter;

	SlideOutRunnable(SpeakerListAdapter adapter) {
		this.adapter = adapter;
	}

	@Override
	public void run() {
		int fromX = 0;
		int toX = 0;
		int fromY = 0;
		int toY = 0;

		FrameLayout.LayoutParams params = (FrameLayout.LayoutParams) adapter.listView
				.getLayoutParams();

		// Upward distance example: with height 400, controls 80 and masterActive false, toY = -400
		// + -80 = -480, which also covers the extra upward shift the slide-in left behind.
		int topOffset = 0;
		if (!adapter.masterActive) {
			topOffset = -adapter.controlsView.getMeasuredHeight();
		}

		AirSuiteModel model = (AirSuiteModel) adapter.controller
				.getRoot();
		if (DeviceUtils.useTabletLayout(adapter.activity)
				&& model.getConfiguration().isLandscape()) {
			// Slide the speaker list out to the left
			toX = -adapter.stageView.getMeasuredWidth();

		} else {
			// Slide the speaker list up out of view
			toY = -params.height + topOffset;
		}

		TranslateAnimation anim = new TranslateAnimation(fromX, toX, fromY, toY);
		anim.setDuration(500);
		anim.setAnimationListener(new SlideOutAnimationListener(this));
		adapter.listView.startAnimation(anim);
	}
}
