/*
 * PlaybackDelayThread posts this to the UI thread once its wait ends. It hands the playback to the
 * stage's overlay controller and passes the constructor's update flag as force.
 */
package com.melririx.ui.view.stage;

import com.melririx.player.layout.Playback;

class PlaybackNotifyRunnable implements Runnable {
    private final Playback playback;
    private final boolean force;
    final PlaybackDelayThread parent;

    PlaybackNotifyRunnable(PlaybackDelayThread parent, Playback playback,
            boolean update) {
        this.parent = parent;
        this.playback = playback;
        this.force = update;
    }

    @Override
    public void run() {
        parent.stageView.overlayController.showPlayback(playback, force);
    }
}
