/*
 * Calls refresh on the given speaker view when run, so a refresh can be posted as a task.
 */
package com.melririx.ui.view.stage;

/** Runnable refreshing a speaker view. */
class SpeakerRefreshRunnable implements Runnable {
    final StageSpeakerView view;

    SpeakerRefreshRunnable(StageSpeakerView aSpeakerView) {
        view = aSpeakerView;
    }

    public void run() {
        view.refresh();
    }
}
