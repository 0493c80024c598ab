/*
 * Animation callback that, when the hide animation ends, clears the animating flag, marks the
 * indicator as hidden and makes the view invisible.
 */
package com.melririx.ui.view.menu;

import android.view.View;
import android.view.animation.Animation;

/**
 * Dismiss the menu on animation end.
 */
class MenuHideAnimationListener implements Animation.AnimationListener {

	final MenuView menuView;
	private final View view;

	MenuHideAnimationListener(MenuView menuView, View view) {
		this.menuView = menuView;
		this.view = view;
	}

	@Override
	public void onAnimationStart(Animation animation) {
	}

	@Override
	public void onAnimationRepeat(Animation animation) {
	}

	@Override
	public void onAnimationEnd(Animation animation) {
		menuView.animating = false;
		menuView.indicatorShown = false;
		view.setVisibility(View.INVISIBLE);
		// indicatorShown was just set to false, so this branch runs only when hidden is true. It
		// then resets hidden and dismisses the menu.
		if (menuView.hidden != menuView.indicatorShown) {
			menuView.hidden = false;
			menuView.dismissMenu();
		}
	}
}
