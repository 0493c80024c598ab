/*
 * Touch listener that treats a release within 10 px horizontally of the press as a tap. On a tap
 * it shows the next menu page, if the configuration allows it.
 */
package com.melririx.ui.view.menu;

import android.view.MotionEvent;
import android.view.View;

import com.melririx.player.config.AirSuiteModel;

class MenuSwipeTouchListener implements View.OnTouchListener {

	final MenuView menuView;
	private final AirSuiteModel model;
	float downX;

	MenuSwipeTouchListener(MenuView menuView, AirSuiteModel model) {
		this.menuView = menuView;
		this.model = model;
	}

	@Override
	public boolean onTouch(View v, MotionEvent event) {

		if (event.getAction() == MotionEvent.ACTION_DOWN) {
			downX = event.getX();
			// Consuming ACTION_DOWN is what lets this view receive the later ACTION_UP.
			return true;
		}

		if (event.getAction() == MotionEvent.ACTION_UP) {
			// Example: a press at x 100 released at 108 is a tap. Released at 115 it is ignored,
			// but still consumed.
			if (Math.abs(downX - event.getX()) < 10) {
				if (model.getConfiguration().isChangeMenusOnTapStage()) {
					menuView.getMenuContainer().showNext();
				}
			}
			return true;
		}

		return false;
	}
}
