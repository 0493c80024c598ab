/*
 * Relayouts a playback view: reads its FrameLayout parameters, has StageView fill them from the
 * playback and the view's current spacer height, then reassigns them so the view is laid out
 * again.
 */
package com.melririx.ui.view.stage;

import android.widget.FrameLayout;
import com.melririx.player.layout.Playback;

/** Runnable to handle playback view layout. */
class SpeakerLayoutRunnable implements Runnable {
    private final StagePlaybackView playbackView;

    private final Playback playback;
    final StageView view;

    SpeakerLayoutRunnable(StageView aView, StagePlaybackView aPlaybackView, Playback aPlayback) {
        view = aView;
        playbackView = aPlaybackView;
        playback = aPlayback;
    }

    public void run() {
        android.widget.FrameLayout.LayoutParams layout = (FrameLayout.LayoutParams) playbackView.getLayoutParams();
        StageView.applyPlaybackLayout(view, layout, playback, playbackView.getSpacerHeight());
        playbackView.setLayoutParams(layout);
    }
}
