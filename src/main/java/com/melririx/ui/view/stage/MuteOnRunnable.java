package com.melririx.ui.view.stage;

/**
 * Shows the speakers list again, which createVolumeView hid while the volume view was shown.
 */
class MuteOnRunnable implements Runnable {
    final StageView.VolumeFadeOutListener holder;

    MuteOnRunnable(StageView.VolumeFadeOutListener aHolder) {
        holder = aHolder;
    }

    public void run() {
        holder.stageView.stage.setSpeakersListVisible(true);
    }
}
