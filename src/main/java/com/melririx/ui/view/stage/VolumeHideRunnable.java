package com.melririx.ui.view.stage;

/** Runnable refreshing the value label of a volume view. */
class VolumeHideRunnable implements Runnable {
    final StageVolumeView view;

    VolumeHideRunnable(StageVolumeView aView) {
        view = aView;
    }

    public void run() {
        // Clears the pending flag before refreshing the label for the view's stage.
        view.updatePending = false;
        view.updateLabel(view.stage);
    }
}
