/*
 * Maps fling gestures to four swipe callbacks. The longer axis of movement decides the direction,
 * and the fling must move more than 75 pixels and exceed 75 pixels per second on that axis. The
 * chosen callback's return value tells the detector whether the event was consumed; nothing fires
 * when either event is null or callbacks reports disabled.
 */
package com.melririx.ui.device;

import android.view.GestureDetector;
import android.view.MotionEvent;

public class FlingGestureListener extends GestureDetector.SimpleOnGestureListener {

	public interface FlingCallbacks {
		boolean onSwipeLeft();
		boolean onSwipeRight();
		boolean onSwipeUp();
		boolean onSwipeDown();
		boolean isEnabled();
	}

	private FlingCallbacks callbacks;
	
	public FlingGestureListener(FlingCallbacks callbacks) {
		this.callbacks = callbacks;
	}
	
	public void setCallbacks(FlingCallbacks callbacks) {
		this.callbacks = callbacks;
	}
	
	@Override
	public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX, float velocityY) {

		final int SWIPE_MIN_DISTANCE = 75;
		final int SWIPE_THRESHOLD_VELOCITY = 75;

		boolean consumed = false;
		// callbacks must not be null, because isEnabled is called outside the try.
		if(e1!=null && e2!=null && callbacks.isEnabled()) {
		    try {
		    	float diffY = e2.getY() - e1.getY();
		        float diffX = e2.getX() - e1.getX();
		        // Example: a move from (0,0) to (100,-40) with velocityX 200 is horizontal, since
		        // 100 > 40; it passes both thresholds, and diffX > 0 calls onSwipeRight. Equal
		        // distances go to the vertical branch.
		        if (Math.abs(diffX) > Math.abs(diffY)) {
		            if (Math.abs(diffX) > SWIPE_MIN_DISTANCE && Math.abs(velocityX) > SWIPE_THRESHOLD_VELOCITY) {
		                if (diffX > 0) {
		                    consumed = callbacks.onSwipeRight();
		                } else {
		                    consumed = callbacks.onSwipeLeft();
		                }
		            }
		        } else {
		            if (Math.abs(diffY) > SWIPE_MIN_DISTANCE && Math.abs(velocityY) > SWIPE_THRESHOLD_VELOCITY) {
		                if (diffY > 0) {
		                    consumed = callbacks.onSwipeDown();
		                } else {
		                    consumed = callbacks.onSwipeUp();
		                }
		            }
		        }
		    } catch (Exception exception) {
		       exception.printStackTrace();
		    }
		}
	    return consumed;
	}
	
}
