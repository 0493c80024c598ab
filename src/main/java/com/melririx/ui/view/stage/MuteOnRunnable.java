package com.melririx.ui.view.stage;

/**
 * Mutes the stage that belongs to the fade-out listener's stage view.
 */
class MuteOnRunnable implements Runnable {
    final StageView.VolumeFadeOutListener holder;

    MuteOnRunnable(StageView.VolumeFadeOutListener aHolder) {
        holder = aHolder;
    }

    public void run() {
        holder.stageView.stage.setMuted(true);
    }
}
