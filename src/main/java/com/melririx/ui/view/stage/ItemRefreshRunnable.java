/*
 * Calls StageView.refreshVolumeViews with the event's target and the local-volume-changed flag
 * captured at construction, deferring the refresh until this runnable runs.
 */
package com.melririx.ui.view.stage;

import app.model.ModelEvent;

/** Runnable to handle item refresh. */
class ItemRefreshRunnable implements Runnable {
    final StageView view;
    private final ModelEvent event;
    private final boolean localVolumeChanged;

    ItemRefreshRunnable(StageView aView, ModelEvent anEvent, boolean aLocalVolumeChanged) {
        view = aView;
        event = anEvent;
        localVolumeChanged = aLocalVolumeChanged;
    }

    public void run() {
        StageView.refreshVolumeViews(view, event.getTarget(), localVolumeChanged);
    }
}
