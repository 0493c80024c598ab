/*
 * Forwards every touch event on the view it is attached to into a gesture detector. It reports the
 * event as consumed only when the detector handles it.
 */
package com.melririx.ui.view.datasource._generic;

import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;

class GestureTouchListener implements View.OnTouchListener {
	private final GestureDetector detector;

	final GenericDataSourceView view;

	GestureTouchListener(GenericDataSourceView view, GestureDetector gestureDetector) {
		this.view = view;
		this.detector = gestureDetector;
	}

	@Override
	public boolean onTouch(View view, MotionEvent event) {
		return detector.onTouchEvent(event);
	}
}
