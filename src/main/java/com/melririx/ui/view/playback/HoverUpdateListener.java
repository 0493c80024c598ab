/*
 * Redraws the list on each animator frame, because changing the hover drawable's bounds does not
 * invalidate the list.
 */
package com.melririx.ui.view.playback;

import android.animation.ValueAnimator;

class HoverUpdateListener implements ValueAnimator.AnimatorUpdateListener {

    final DynamicListView owner;

    HoverUpdateListener(DynamicListView owner) {
        this.owner = owner;
    }

    @Override
    public void onAnimationUpdate(ValueAnimator animation) {
        owner.invalidate();
    }
}
