/*
 * Horizontal scroll view used as the pager's viewport. It defers to the standard interception
 * logic only while the pager allows scrolling. Its computeScroll is empty, so position changes
 * come from scrollTo and ObjectAnimator calls.
 */
package com.melririx.ui.view.menu;

import android.content.Context;
import android.view.MotionEvent;
import android.widget.HorizontalScrollView;

class MenuScrollView extends HorizontalScrollView {

	final MenuPager pager;

	MenuScrollView(MenuPager pager, Context context) {
		super(context);
		this.pager = pager;
	}

	@Override
	public void computeScroll() {
		// Intentionally does nothing.
	}

	@Override
	public boolean onInterceptTouchEvent(MotionEvent ev) {
		if (!pager.scrollEnabled) {
			return false;
		}

		return super.onInterceptTouchEvent(ev);
	}
}
