/*
 * Touch listener whose handler returns true for every event, so each touch on the view it is
 * attached to counts as handled and goes no further.
 */
package com.melririx.ui.view.menu;

import android.view.MotionEvent;
import android.view.View;

class ConsumeTouchListener implements View.OnTouchListener {

	final MenuView menuView;

	ConsumeTouchListener(MenuView menuView) {
		this.menuView = menuView;
	}

	/**
	 * Consume all touch events.
	 */
	@Override
	public boolean onTouch(View v, MotionEvent event) {
		return true;
	}
}
