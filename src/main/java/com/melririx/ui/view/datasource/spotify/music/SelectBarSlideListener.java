/*
 * Animation listener for the select bar slide that acts only when the animation ends. It sets the
 * bottom margin of the data source view's current view to the tab bar height in GENRE or MOOD
 * mode, or to zero otherwise, then applies the params.
 */
package com.melririx.ui.view.datasource.spotify.music;

import android.view.View;
import android.view.animation.Animation;
import android.widget.FrameLayout;

class SelectBarSlideListener implements Animation.AnimationListener {

    final SelectBarSlideRunnable owner;
    private final SpotifyGenreSwitch.SwitchMode mode;
    private final FrameLayout.LayoutParams params;
    private final int tabBarHeight;
    private final View view;

    SelectBarSlideListener(SelectBarSlideRunnable owner, SpotifyGenreSwitch.SwitchMode mode,
                            FrameLayout.LayoutParams params,
                            int tabBarHeight, View view) {
        this.owner = owner;
        this.mode = mode;
        this.params = params;
        this.tabBarHeight = tabBarHeight;
        this.view = view;
    }

    @Override
    public void onAnimationStart(Animation animation) {
    }

    @Override
    public void onAnimationEnd(Animation animation) {
        // A null mode falls into the zero branch, matching the animation's reverse branch.
        if (mode == SpotifyGenreSwitch.SwitchMode.GENRE || mode == SpotifyGenreSwitch.SwitchMode.MOOD) {
            this.params.bottomMargin = tabBarHeight;
        } else {
            this.params.bottomMargin = 0;
        }
        this.view.setLayoutParams(this.params);
    }

    @Override
    public void onAnimationRepeat(Animation animation) {
    }

}
