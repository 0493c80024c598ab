package com.melririx.ui.view.stage;

import app.model.ModelEvent;
import com.melririx.player.layout.Playback;

/** Runnable passing the event's source playback to the stage view. */
class ItemLoadRunnable implements Runnable {
    final StageView view;
    private final ModelEvent event;

    ItemLoadRunnable(StageView aView, ModelEvent anEvent) {
        view = aView;
        event = anEvent;
    }

    /**
     * The event source is cast to Playback, so only events raised by a playback may be posted
     * here.
     */
    public void run() {
        StageView.detachPlaybackView(view, (Playback) event.getSource());
    }
}
