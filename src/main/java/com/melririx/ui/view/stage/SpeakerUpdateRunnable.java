/*
 * Detaches the speaker view for the device in area that is the source of the given model event.
 */
package com.melririx.ui.view.stage;

import app.model.ModelEvent;

import com.melririx.player.layout.DeviceInArea;

class SpeakerUpdateRunnable implements Runnable {
    final StageView stageView;

    private final ModelEvent event;

    SpeakerUpdateRunnable(StageView stageView, ModelEvent event) {
        this.stageView = stageView;
        this.event = event;
    }

    @Override
    public void run() {
        StageView.detachSpeakerView(stageView, (DeviceInArea) event.getSource());
    }
}
