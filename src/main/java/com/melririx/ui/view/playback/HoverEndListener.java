/*
 * Brackets the hover settle animation: the list is disabled while it runs, and at the end the drag
 * ids are cleared, the real row is shown again and the hover bitmap is dropped.
 */
package com.melririx.ui.view.playback;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.view.View;

class HoverEndListener extends AnimatorListenerAdapter {

	final DynamicListView owner;
	private final View dragView;

	HoverEndListener(DynamicListView owner, View dragView) {
		this.owner = owner;
        this.dragView = dragView;
	}

	public void onAnimationStart(Animator animation) {
		owner.setEnabled(false);
	}

	public void onAnimationEnd(Animator animation) {
		owner.aboveId = owner.NO_POSITION;
		owner.mobileId = owner.NO_POSITION;
		owner.belowId = owner.NO_POSITION;
		dragView.setVisibility(View.VISIBLE);
		owner.hoverDrawable = null;
		owner.setEnabled(true);
		// Redraws the list once more so the hover bitmap is no longer painted.
		owner.invalidate();
	}
}
