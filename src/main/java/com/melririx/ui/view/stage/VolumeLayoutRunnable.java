/*
 * Repositions one device volume view: takes its FrameLayout parameters, has StageView fill them
 * from the device-in-area info, then reassigns them so the view is laid out again.
 */
package com.melririx.ui.view.stage;

import android.view.View;
import android.widget.FrameLayout;
import com.melririx.player.layout.DeviceInArea;

/** Runnable to handle device volume layout. */
class VolumeLayoutRunnable implements Runnable {
    private final View volumeView;
    private final DeviceInArea volumeInfo;
    final StageView view;

    VolumeLayoutRunnable(StageView aView, View aVolumeView, DeviceInArea aVolumeInfo) {
        view = aView;
        volumeView = aVolumeView;
        volumeInfo = aVolumeInfo;
    }

    public void run() {
        android.widget.FrameLayout.LayoutParams layout = (FrameLayout.LayoutParams) volumeView.getLayoutParams();
        StageView.applySpeakerLayout(view, layout, volumeInfo);
        volumeView.setLayoutParams(layout);
    }
}
