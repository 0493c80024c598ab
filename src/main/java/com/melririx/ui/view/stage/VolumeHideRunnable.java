package com.melririx.ui.view.stage;

/** Runnable hiding the volume display of a volume view. */
class VolumeHideRunnable implements Runnable {
    final StageVolumeView view;

    VolumeHideRunnable(StageVolumeView aView) {
        view = aView;
    }

    public void run() {
        // Clears the pending flag before hiding the display for the view's stage.
        view.updatePending = false;
        StageVolumeView.hideVolume(view, view.stage);
    }
}
