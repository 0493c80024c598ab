/*
 * Posted from the data source view, this task starts a 500 ms BottomMarginAnimation on the select
 * bar. It attaches a listener that sets the content view's margin when the animation ends. Both
 * margins are derived from the select bar's from-bottom dimension and the tab bar height.
 */
package com.melririx.ui.view.datasource.deezer.music;

import android.view.View;
import android.view.animation.Animation;
import android.widget.FrameLayout;
import android.widget.RelativeLayout;

import com.melririx.player.R;

class SelectBarAnimationTask implements Runnable {
    final DeezerMusicDataSourceView dataSourceView;
    private final View anchorView;
    private final boolean visible;

    SelectBarAnimationTask(DeezerMusicDataSourceView deezerMusicDataSourceView, View anchorView, boolean visible) {
        dataSourceView = deezerMusicDataSourceView;
        this.anchorView = anchorView;
        this.visible = visible;
    }

    @Override
    public void run() {
        // Does nothing if the select bar or the anchor is missing, for example when no
        // deselect_all view was found.
        if (dataSourceView.getSelectBar() != null && anchorView != null) {
            int[] location = new int[2];
            anchorView.getLocationOnScreen(location);
            final RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) dataSourceView.getSelectBar().getLayoutParams();

            int fromBottom = (int) dataSourceView.getContext().getResources().getDimension(R.dimen.dialog_music_select_bar_from_bottom);
            int tabHeight = (int) dataSourceView.getContext().getResources().getDimension(R.dimen.dialog_music_tab_bar_height);
            final View content = dataSourceView.getCurrentView();
            // The casts require the select bar to sit in a RelativeLayout and the current view in
            // a FrameLayout; any other parent type throws ClassCastException.
            final FrameLayout.LayoutParams contentParams = (FrameLayout.LayoutParams) dataSourceView.getCurrentView().getLayoutParams();
            Animation animation = new BottomMarginAnimation(this, visible, params, fromBottom, tabHeight);
            animation.setAnimationListener(new BottomMarginAnimationListener(this, visible, contentParams, tabHeight, content));
            animation.setDuration(500);
            // The animation changes params on every frame, while the listener adjusts the content
            // only once at the end.
            dataSourceView.getSelectBar().startAnimation(animation);
        }
    }
}
