/*
 * Creates the playback view with no extra argument and sizes it from the playback and its spacer
 * height. It then registers the view in the stage's view map under the map's lock and adds it to
 * the stage.
 */
package com.melririx.ui.view.stage;

import android.widget.FrameLayout;

import com.melririx.player.layout.Playback;

class AddPlaybackRunnable implements Runnable {
    final StageView stageView;

    private final Playback playback;

    AddPlaybackRunnable(StageView stageView, Playback playback) {
        this.stageView = stageView;
        this.playback = playback;
    }

    @Override
    public void run() {
        StagePlaybackView view = StageView.newPlaybackView(stageView, playback, null);
        // This must run before applyPlaybackLayout, because that call takes getSpacerHeight as
        // input.
        view.updateSpacerLayout();
        FrameLayout.LayoutParams lp = new FrameLayout.LayoutParams(0, 0);
        StageView.applyPlaybackLayout(stageView, lp, playback, view.getSpacerHeight());
        synchronized (stageView.viewsByObject) {
            stageView.viewsByObject.put(playback, view);
        }
        stageView.addView(view, lp);
    }
}
