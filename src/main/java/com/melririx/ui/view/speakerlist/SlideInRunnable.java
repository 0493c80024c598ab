/*
 * Starts a slide-in on the UI thread. It reattaches and resizes the list, then offsets it off its
 * resting spot: left by the stage width in tablet landscape, otherwise up by its own height. It
 * then animates back over that same distance for 500 ms.
 */
package com.melririx.ui.view.speakerlist;

import android.view.View;
import android.view.animation.TranslateAnimation;
import android.widget.FrameLayout;

import com.melririx.player.config.AirSuiteModel;
import com.melririx.ui.device.DeviceUtils;

class SlideInRunnable implements Runnable {
	final SpeakerListAdapter adapter;

	SlideInRunnable(SpeakerListAdapter adapter) {
		this.adapter = adapter;
	}

	@Override
	public void run() {
		int toY = 0;
		int toX = 0;

		// skipNextReposition sets this flag to skip reattaching once; clearing it means the
		// following slide-in reattaches again.
		if (adapter.suppressReposition) {
			adapter.suppressReposition = false;

		} else {
			adapter.attachToParent();
		}

		adapter.listView.setVisibility(View.VISIBLE);
		adapter.resizeListView();
		FrameLayout.LayoutParams params = (FrameLayout.LayoutParams) adapter.listView
				.getLayoutParams();

		// Final resting top margin handed to SlideInAnimationListener: zero, or minus the controls
		// height when masterActive is false, e.g. -80 for an 80-pixel controls view.
		int topOffset = 0;
		if (!adapter.masterActive) {
			topOffset = -adapter.controlsView.getMeasuredHeight();
		}
		AirSuiteModel model = (AirSuiteModel) adapter.controller
				.getRoot();
		if (DeviceUtils.useTabletLayout(adapter.activity)
				&& model.getConfiguration().isLandscape()) {
			// Slide the speaker list in from the left
			toX = params.width;

			// Place the speaker list left of the stage
			params.topMargin = 0;
			params.leftMargin -= adapter.stageView.getMeasuredWidth();
		} else {
			// Slide the speaker list down into view
			toY = params.height;

			// Place the speaker list above the stage
			params.topMargin -= params.height;
		}
		adapter.listView.setLayoutParams(params);

		TranslateAnimation anim;

		anim = new TranslateAnimation(0, toX, 0, toY);
		anim.setDuration(500);
		adapter.listView.setDrawingCacheEnabled(true);
		anim.setAnimationListener(new SlideInAnimationListener(this,
				topOffset));
		adapter.listView.startAnimation(anim);
	}
}
