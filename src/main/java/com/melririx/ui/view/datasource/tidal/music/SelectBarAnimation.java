/*
 * Moves the select bar's bottom margin and changes the genre switch's alpha together on each
 * animation frame.
 */
package com.melririx.ui.view.datasource.tidal.music;

import android.view.animation.Animation;
import android.view.animation.Transformation;
import android.widget.RelativeLayout;

class SelectBarAnimation extends Animation {
    private final RelativeLayout.LayoutParams params;
    private final int startMargin;
    private final int tabBarHeight;
    final SelectBarAnimRunnable owner;
    private final TidalGenreSwitch.SwitchMode mode;

    SelectBarAnimation(SelectBarAnimRunnable selectBarAnimRunnable, TidalGenreSwitch.SwitchMode mode, RelativeLayout.LayoutParams params, int fromMargin, int bottomMargin) {
        owner = selectBarAnimRunnable;
        this.mode = mode;
        this.params = params;
        this.startMargin = fromMargin;
        this.tabBarHeight = bottomMargin;
    }

    @Override
    protected void applyTransformation(float interpolatedTime, Transformation t) {
        int margin;
        // For example, with startMargin 40 and tabBarHeight 60, a GENRE or MOOD run moves the
        // margin from 40 to 100 while alpha rises from 0 to 1. A null mode runs from 100 back to
        // 40 while alpha falls. At time 0.5 both give 70.
        if(mode == TidalGenreSwitch.SwitchMode.GENRE || mode == TidalGenreSwitch.SwitchMode.MOOD) {
            owner.view.genreSwitch.setAlpha(interpolatedTime);
            margin = (int) (startMargin + tabBarHeight * interpolatedTime);
        }
        else
        {
            owner.view.genreSwitch.setAlpha(1.0f - interpolatedTime);
            margin = (int) ((startMargin + tabBarHeight) - tabBarHeight * interpolatedTime);
        }
        params.bottomMargin = margin;
        // Setting the params again is what triggers the layout pass that moves the bar.
        owner.view.getSelectBar().setLayoutParams(params);
    }
}
