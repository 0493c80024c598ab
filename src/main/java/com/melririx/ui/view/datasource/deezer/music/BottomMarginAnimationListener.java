/*
 * Acts once the select bar animation ends: it sets the content view's bottom margin to the tab bar
 * height when the bar was shown, or to zero when it was hidden. Only the end callback does
 * anything; the start and repeat callbacks are empty.
 */
package com.melririx.ui.view.datasource.deezer.music;

import android.view.View;
import android.view.animation.Animation;
import android.widget.FrameLayout;

class BottomMarginAnimationListener implements Animation.AnimationListener {
    final SelectBarAnimationTask owner;
    private final boolean visible;
    private final FrameLayout.LayoutParams contentParams;
    private final int tabHeight;
    private final View content;

    BottomMarginAnimationListener(SelectBarAnimationTask owner, boolean visible, FrameLayout.LayoutParams contentParams, int tabHeight, View content) {
        this.owner = owner;
        this.visible = visible;
        this.contentParams = contentParams;
        this.tabHeight = tabHeight;
        this.content = content;
    }

    @Override
    public void onAnimationStart(Animation animation) {
    }

    @Override
    public void onAnimationRepeat(Animation animation) {
    }

    @Override
    public void onAnimationEnd(Animation animation) {
        if (visible) {
            contentParams.bottomMargin = tabHeight;
        } else {
            contentParams.bottomMargin = 0;
        }
        // Setting the params again is what makes the content view lay out with the changed margin.
        content.setLayoutParams(contentParams);
    }
}
