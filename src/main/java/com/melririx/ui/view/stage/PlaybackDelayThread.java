package com.melririx.ui.view.stage;

import android.app.Activity;

import com.melririx.player.layout.Playback;

/**
 * Waits the delay off the UI thread, then reports the playback change to the overlay controller on
 * the UI thread.
 */
class PlaybackDelayThread extends Thread {
    private final long delay;
    final StageView stageView;

    private final Playback playback;
    private final boolean updateRequired;

    PlaybackDelayThread(StageView stageView, long delay, Playback playback, boolean updateRequired) {
        this.stageView = stageView;
        this.delay = delay;
        this.playback = playback;
        this.updateRequired = updateRequired;
    }

    @Override
    public void run() {
        try {
            Thread.sleep(delay);
        } catch (InterruptedException e) {
            e.printStackTrace();
        }
        // Cleared even after an interrupted sleep, so a later notification can be scheduled.
        stageView.playbackScheduled = false;
        // double check playback is still used
        if (playback.getParent() != null) {
            // The context must be an Activity to reach runOnUiThread; nothing is posted for a
            // playback with no owner.
            final Activity activity = (Activity)stageView.getContext();
            PlaybackNotifyRunnable runnable = new PlaybackNotifyRunnable( 
                    PlaybackDelayThread.this, playback, updateRequired);
            activity.runOnUiThread( runnable);
        }
    }
}
