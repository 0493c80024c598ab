/*
 * Settles the genre or mood switch's own bottom margin once the select-bar animation has finished.
 */
package com.melririx.ui.view.datasource.tidal.music;

import android.view.View;
import android.view.animation.Animation;
import android.widget.FrameLayout;

class SelectBarAnimListener implements Animation.AnimationListener {
    private final FrameLayout.LayoutParams params;
    private final int bottomMarginValue;
    private final View anchorView;
    final SelectBarAnimRunnable owner;
    private final TidalGenreSwitch.SwitchMode mode;

    SelectBarAnimListener(SelectBarAnimRunnable selectBarAnimRunnable, TidalGenreSwitch.SwitchMode mode, FrameLayout.LayoutParams params, int bottomMargin, View anchorView) {
        owner = selectBarAnimRunnable;
        this.mode = mode;
        this.params = params;
        this.bottomMarginValue = bottomMargin;
        this.anchorView = anchorView;
    }
    @Override
    public void onAnimationStart(Animation animation) {
    }
    @Override
    public void onAnimationEnd(Animation animation) {
        // Both modes take this branch and push the switch up by the tab-bar height. The else
        // branch runs only for a null mode, which setGenreOrMoodSwitchVisible passes to hide the
        // switch, and it clears the margin.
        if(mode == TidalGenreSwitch.SwitchMode.GENRE || mode == TidalGenreSwitch.SwitchMode.MOOD) {
            params.bottomMargin = bottomMarginValue;
        }
        else
        {
            params.bottomMargin = 0;
        }
        // The changed margin takes effect only once the params are set back on the view, which
        // triggers a new layout.
        anchorView.setLayoutParams(params);
    }
    @Override
    public void onAnimationRepeat(Animation animation) {}
}
