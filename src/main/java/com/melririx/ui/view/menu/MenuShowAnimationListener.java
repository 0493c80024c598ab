/*
 * Animation callback that, when the show animation ends, pins the menu view at the far edge of its
 * parent and updates the MenuView flags.
 */
package com.melririx.ui.view.menu;

import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.TranslateAnimation;
import android.widget.FrameLayout;

/**
 * Show the menu on animation end.
 */
class MenuShowAnimationListener implements Animation.AnimationListener {

	final MenuView menuView;
	private final View view;
	private final ViewGroup parent;

	MenuShowAnimationListener(MenuView menuView, View view, ViewGroup parent) {
		this.menuView = menuView;
		this.view = view;
		this.parent = parent;
	}

	@Override
	public void onAnimationStart(Animation animation) {
	}

	@Override
	public void onAnimationRepeat(Animation animation) {
	}

	@Override
	public void onAnimationEnd(Animation animation) {
		// A zero-offset translation lasting 25 ms replaces the finished animation on the view
		// before its margins change.
		TranslateAnimation anim = new TranslateAnimation(0, 0, 0, 0);
		anim.setDuration(25);
		view.startAnimation(anim);
		FrameLayout.LayoutParams params = (FrameLayout.LayoutParams) view.getLayoutParams();
		// In landscape the view is pushed to the right edge, otherwise to the bottom. For example,
		// a view 300 px wide in a parent 1080 px wide gets a leftMargin of 780.
		if (menuView.landscape) {
			params.leftMargin = parent.getMeasuredWidth() - params.width;
		} else {
			params.topMargin = parent.getMeasuredHeight() - params.height;
		}
		view.setLayoutParams(params);
		menuView.animating = false;
		menuView.indicatorShown = true;
		// indicatorShown was just set to true, so this branch runs only when hidden is false. It
		// then sets hidden and calls revealMenu(true).
		if (menuView.hidden != menuView.indicatorShown) {
			menuView.hidden = true;
			menuView.revealMenu(true);
		}
	}
}
