package com.melririx.ui.view.menu;

import android.view.animation.Animation;

/**
 * When the disabled overlay has faded out, it is removed and the menu takes touches again.
 */
class OverlayFadeOutListener implements Animation.AnimationListener {
	final MenuView menuView;

	OverlayFadeOutListener(MenuView menuView) {
		this.menuView = menuView;
	}

	@Override
	public void onAnimationEnd(Animation animation) {
		menuView.removeView(menuView.disabledOverlay);
		menuView.disabledOverlay = null;
	}

	@Override
	public void onAnimationRepeat(Animation animation) {
	}

	@Override
	public void onAnimationStart(Animation animation) {
	}
}
