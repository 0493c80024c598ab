/*
 * Builds the speaker view for one device in an area and sizes it with applySpeakerLayout. It then
 * registers the view under that device in the stage's view map while holding the map's lock, and
 * adds it through addViewBeforePlayback.
 */
package com.melririx.ui.view.stage;

import android.widget.FrameLayout;

import com.melririx.player.device.SpeakerModel;
import com.melririx.player.layout.DeviceInArea;

class AddDeviceRunnable implements Runnable {
    final StageView stageView;

    private final DeviceInArea d;

    AddDeviceRunnable(StageView stageView, DeviceInArea d) {
        this.stageView = stageView;
        this.d = d;
    }

    @Override
    public void run() {
        AbstractStageItemView view = StageView.newSpeakerView(stageView, (SpeakerModel) d.getDevice());
        // The params start at zero size and are handed to applySpeakerLayout before the view is
        // added.
        FrameLayout.LayoutParams lp = new FrameLayout.LayoutParams(0, 0);
        StageView.applySpeakerLayout(stageView, lp, d);
        synchronized (stageView.viewsByObject) {
            stageView.viewsByObject.put(d, view);
        }
        StageView.addViewBeforePlayback(stageView, view, lp);
    }
}
