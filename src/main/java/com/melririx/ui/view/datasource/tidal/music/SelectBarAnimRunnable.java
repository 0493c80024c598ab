/*
 * Starts a 500 ms animation that slides the select bar and fades the genre or mood switch in or
 * out. TidalMusicDataSourceView posts it 250 ms after a mode change. It reads the start margin and
 * the tab-bar height from resources. It gives them to SelectBarAnimation for the per-frame move
 * and attaches SelectBarAnimListener to fix the switch's margin at the end.
 */
package com.melririx.ui.view.datasource.tidal.music;

import android.view.View;
import android.view.animation.Animation;
import android.widget.FrameLayout;
import android.widget.RelativeLayout;

import com.melririx.player.ui.resources.ResourceIds;

class SelectBarAnimRunnable implements Runnable {

    private final View anchor;
    private final TidalGenreSwitch.SwitchMode mode;
    final TidalMusicDataSourceView view;

    SelectBarAnimRunnable(final TidalMusicDataSourceView view, final View anchor, TidalGenreSwitch.SwitchMode mode) {
        this.view = view;
        this.anchor = anchor;
        this.mode = mode;
    }

    @Override
    public void run() {
        // Nothing runs when the select bar is not set yet or the deselect-all button was not
        // found.
        if (view.getSelectBar() == null || anchor == null)
            return;
        final int[] anchorLocation = new int[2];
        anchor.getLocationOnScreen(anchorLocation);
        // The select bar must sit in a RelativeLayout and the current view in a FrameLayout; these
        // casts throw otherwise.
        RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) view.getSelectBar().getLayoutParams();
        // Both dimensions are converted from float pixels and truncated to int.
        int fromMargin = (int) view.getContext().getResources().getDimension(ResourceIds.Dimen.dialog_music_select_bar_from_bottom);
        int bottomMargin = (int) view.getContext().getResources().getDimension(ResourceIds.Dimen.dialog_music_tab_bar_height);
        View genreOrMoodSwitch = view.getCurrentView();
        // The switch's own layout params are captured now and changed only when the animation
        // ends.
        final FrameLayout.LayoutParams genreParams = (FrameLayout.LayoutParams) view.getCurrentView().getLayoutParams();
        final Animation rotAnim = new SelectBarAnimation(this, mode, params, fromMargin, bottomMargin);
        rotAnim.setAnimationListener(new SelectBarAnimListener(this, mode, genreParams, bottomMargin, genreOrMoodSwitch));
        rotAnim.setDuration(500);
        view.getSelectBar().startAnimation(rotAnim);
    }
}
