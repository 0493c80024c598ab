package com.melririx.ui.app;

import android.view.View;

import com.melririx.playback.AbstractPlaybackService;
import com.melririx.player.layout.Playback;
import com.melririx.player.layout.PlaybackState;
import com.melririx.ui.view.playback.PlaybackView;

class BackgroundCloseTask implements Runnable {

    final MainActivity activity;
    private final boolean runInBackground;

    BackgroundCloseTask(MainActivity activity, boolean runInBackground) {
        this.activity = activity;
        this.runInBackground = runInBackground;
    }

    @Override
    public void run() {
        try {
            // inBackground is read only after this two-second wait; an interrupt just shortens it.
            Thread.sleep(2000);
        } catch (InterruptedException e) {
        }

        if (MainActivity.inBackground) {
            boolean playing = false;

            View view = activity.getViewController().getDialogView();
            // Closing is considered only with kitchen radio mode on, no current view, a playback
            // view shown, or the startup screen disabled; otherwise the app stays open.
            if (AbstractPlaybackService.model.getConfiguration().isKitchenRadioMode() ||
                    view == null ||
                    view instanceof PlaybackView ||
                    activity.isStartupScreenDisabled()) {
                // Check whether a playback is running:
                for (Playback item : activity.getCurrentStage().getPlaybacks())
                    if (item.getState() == PlaybackState.PLAYING || item.getState() == PlaybackState.REQUEST_PLAY) {
                        playing = true;
                        break;
                    }

                // With runInBackground set, the app closes only if nothing is playing or requested
                // to play; otherwise nothing happens.
                if (runInBackground && !playing) {
                    // App runs in background and no playbacks are running. Close app:
                    MainActivity.logger.debug("No playbacks are running. Will close...");
                    activity.killApp();
                } else if (!runInBackground) {
                    // App should not run in background.
                    MainActivity.logger.debug("App is configured not to run in background. Will close...");

                    // Pauses only when something plays and kitchen radio mode is off, so playback
                    // does not outlive the app.
                    if (playing && !AbstractPlaybackService.model.getConfiguration().isKitchenRadioMode()) {
                        // Pause running playbacks:
                        for (Playback item : activity.getCurrentStage().getPlaybacks())
                            item.pausePlayback();
                    }

                    activity.killApp();
                }

            } else {
                MainActivity.logger.debug("Keep app running because a dialog is opened.");
            }
        }
    }
}
