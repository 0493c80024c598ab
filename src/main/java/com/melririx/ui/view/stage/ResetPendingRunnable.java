/*
 * If no gesture was handled yet, hides the stage's current volume view, vibrates the device and
 * clears the volume view reference.
 */
package com.melririx.ui.view.stage;

import com.melririx.ui.device.DeviceUtils;

class ResetPendingRunnable implements Runnable {
    final StageView stageView;

    ResetPendingRunnable(StageView stageView) {
        this.stageView = stageView;
    }

    @Override
    public void run() {
        if (!stageView.gestureHandled) {
            StageView.hideVolumeView(stageView, stageView.volumeView);
            DeviceUtils.vibrate(stageView.getContext());
            stageView.volumeView = null;
        }
    }
}
