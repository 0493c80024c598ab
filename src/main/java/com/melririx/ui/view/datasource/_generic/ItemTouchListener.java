/*
 * Touch handler for one item row that gives the gesture detector the first look at each event.
 * Otherwise a down followed by an up with less than 10 pixels of horizontal travel clears the
 * shared selection and removes the item from the adapter.
 */
package com.melririx.ui.view.datasource._generic;

import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;

class ItemTouchListener implements View.OnTouchListener {
	private final GestureDetector gestureDetector;
	
	private final Object item;

	/**
	 * X position of the latest ACTION_DOWN, compared against the X position of the matching
	 * ACTION_UP.
	 */
	private float lastX;

	final GenericDataSourceAdapter owner;

	ItemTouchListener(GenericDataSourceAdapter owner, GestureDetector gestureDetector, Object item) {
		this.owner = owner;
		this.gestureDetector = gestureDetector;
		this.item = item;
	}

	@Override
	public boolean onTouch(View v, MotionEvent event) {
		if (gestureDetector.onTouchEvent(event))
			return true;
		else {
			boolean result=false;
			// Returning true for the down event keeps the up event coming to this listener.
			if (event.getAction() == MotionEvent.ACTION_DOWN) {
				lastX = event.getX();
				result=true;
			} else if (event.getAction() == MotionEvent.ACTION_UP) {
				float currentX=event.getX();
				// only a tap with little horizontal movement counts as a click
				if (Math.abs(lastX-currentX)<10) {
					owner.getDataSourceView().getSelection().clear();
					owner.removeItem(item);
					// The selection was just cleared, so the select bar is refreshed only if
					// removeItem left something selected.
					if (owner.getDataSourceView().getSelection().size() > 0)
						owner.updateSelectBar();
					result=true;
				}
				else
					result=false;
			}
			
			return result;
		}
	}
}
