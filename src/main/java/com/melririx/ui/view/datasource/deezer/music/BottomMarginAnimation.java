/*
 * Animates the select bar's bottom margin and the genre switch's alpha together, moving the margin
 * by one tab bar height over the run. It shows the switch when visible is true and hides it
 * otherwise.
 */
package com.melririx.ui.view.datasource.deezer.music;

import android.view.animation.Animation;
import android.view.animation.Transformation;
import android.widget.RelativeLayout;

class BottomMarginAnimation extends Animation {
    final SelectBarAnimationTask owner;
    private final boolean visible;
    private final RelativeLayout.LayoutParams params;
    private final int fromBottom;
    private final int tabHeight;

    BottomMarginAnimation(SelectBarAnimationTask owner, boolean visible, RelativeLayout.LayoutParams params, int fromBottom, int tabHeight) {
        this.owner = owner;
        this.visible = visible;
        this.params = params;
        this.fromBottom = fromBottom;
        this.tabHeight = tabHeight;
    }

    @Override
    protected void applyTransformation(float interpolatedTime, Transformation t) {
        if (visible) {
            owner.dataSourceView.genreSwitch.setAlpha(interpolatedTime);
            // With fromBottom 10 and tabHeight 40, showing moves the margin from 10 to 50 and the
            // alpha from 0 to 1.
            params.bottomMargin = (int) (fromBottom + tabHeight * interpolatedTime);
        } else {
            owner.dataSourceView.genreSwitch.setAlpha(1 - interpolatedTime);
            // Hiding runs the reverse, with the margin going 50 to 10 and the alpha 1 to 0. At
            // interpolatedTime 0.5 both directions give a margin of 30.
            params.bottomMargin = (int) (fromBottom + tabHeight - tabHeight * interpolatedTime);
        }
        // Setting the same params object again on each frame makes the layout pick up the new
        // margin.
        owner.dataSourceView.getSelectBar().setLayoutParams(params);
    }
}
