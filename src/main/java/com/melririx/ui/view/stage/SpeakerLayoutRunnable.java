package com.melririx.ui.view.stage;

import android.widget.FrameLayout;
import com.melririx.player.layout.Playback;

/** Runnable to handle playback view layout. */
class SpeakerLayoutRunnable implements Runnable {
    private final StagePlaybackView playbackView;

    private final Playback speaker;
    final StageView view;

    SpeakerLayoutRunnable(StageView aView, StagePlaybackView aPlaybackView, Playback aSpeaker) {
        view = aView;
        playbackView = aPlaybackView;
        speaker = aSpeaker;
    }

    /**
     * Lays out the playback view using its current spacer height. Setting the params back requests
     * a new layout.
     */
    public void run() {
        android.widget.FrameLayout.LayoutParams layout = (FrameLayout.LayoutParams) playbackView.getLayoutParams();
        StageView.applyPlaybackLayout(view, layout, speaker, playbackView.getSpacerHeight());
        playbackView.setLayoutParams(layout);
    }
}
