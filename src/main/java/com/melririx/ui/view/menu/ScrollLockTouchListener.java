/*
 * Attached to each menu page. It disables pager interception on ACTION_DOWN and re-enables it on
 * ACTION_UP.
 */
package com.melririx.ui.view.menu;

import android.view.MotionEvent;
import android.view.View;

/**
 * Prevent swiping between menu pages while a menu is touched.
 */
class ScrollLockTouchListener implements View.OnTouchListener {

	final MenuPager pager;

	ScrollLockTouchListener(MenuPager pager) {
		this.pager = pager;
	}

	@Override
	public boolean onTouch(View v, MotionEvent event) {

		if (event.getAction() == MotionEvent.ACTION_DOWN) {
			pager.scrollEnabled = false;
		}

		if (event.getAction() == MotionEvent.ACTION_UP) {
			pager.scrollEnabled = true;
		}

		// Returning false leaves the event unconsumed, so the menu's own touch handling still
		// runs.
		return false;
	}
}
