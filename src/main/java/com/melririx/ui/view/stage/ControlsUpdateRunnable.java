/*
 * Sets a StagePlaybackView's play icon from its playback's state, then refreshes the view.
 */
package com.melririx.ui.view.stage;

import com.melririx.player.layout.PlaybackState;

class ControlsUpdateRunnable implements Runnable {
    final StagePlaybackView view;

    ControlsUpdateRunnable(StagePlaybackView aView) {
        view = aView;
    }

    public void run() {
        // The first argument is true only when the state is none of STOPPED, PAUSED, REQUEST_PAUSE
        // or REQUEST_STOP, so a pending pause or stop already counts as not playing.
        view.setPlayIcon(
                (view.playback.getState() != PlaybackState.STOPPED) &&
                        (view.playback.getState() != PlaybackState.PAUSED) &&
                        (view.playback.getState() != PlaybackState.REQUEST_PAUSE) &&
                        (view.playback.getState() != PlaybackState.REQUEST_STOP), false);
        view.refresh();
    }
}
