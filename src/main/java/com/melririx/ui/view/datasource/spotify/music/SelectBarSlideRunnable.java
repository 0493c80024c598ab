/*
 * Starts the 500 ms select bar slide that SpotifyMusicDataSourceView posts 250 ms after the genre
 * or mood mode changes. It reads both distances from dimension resources and builds a
 * SelectBarSlideAnimation for the per-frame movement. A SelectBarSlideListener sets the current
 * view's margin at the end, and the animation runs on the select bar.
 */
package com.melririx.ui.view.datasource.spotify.music;

import android.view.View;
import android.view.animation.Animation;
import android.widget.FrameLayout;
import android.widget.RelativeLayout;

import com.melririx.player.ui.resources.ResourceIds;

class SelectBarSlideRunnable implements Runnable {

    final SpotifyMusicDataSourceView dataSourceView;
    private final View deselectAllView;
    private final SpotifyGenreSwitch.SwitchMode mode;

    SelectBarSlideRunnable(SpotifyMusicDataSourceView view, View deselect, SpotifyGenreSwitch.SwitchMode target) {
        this.dataSourceView = view;
        this.deselectAllView = deselect;
        this.mode = target;
    }

    @Override
    public void run() {
        // Nothing animates when there is no select bar or no deselect view.
        if (dataSourceView.getSelectBar() != null && deselectAllView != null) {
            int[] aloc = new int[2];
            deselectAllView.getLocationOnScreen(aloc);
            RelativeLayout.LayoutParams sbparams = (RelativeLayout.LayoutParams) dataSourceView.getSelectBar().getLayoutParams();
            int bottom = (int) dataSourceView.getContext().getResources().getDimension(ResourceIds.Dimen.dialog_music_select_bar_from_bottom);
            int tbHeight = (int) dataSourceView.getContext().getResources().getDimension(ResourceIds.Dimen.dialog_music_tab_bar_height);
            View targetView = dataSourceView.getCurrentView();
            // Expects the current view inside a FrameLayout and the select bar inside a
            // RelativeLayout, as the casts require.
            FrameLayout.LayoutParams targetParams = (FrameLayout.LayoutParams) dataSourceView.getCurrentView().getLayoutParams();
            Animation animation = new SelectBarSlideAnimation(this, mode, sbparams, bottom, tbHeight);
            animation.setAnimationListener(new SelectBarSlideListener(this, mode, targetParams, tbHeight, targetView));
            animation.setDuration(500L);
            dataSourceView.getSelectBar().startAnimation(animation);
        }
    }

}
