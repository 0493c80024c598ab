/*
 * Refreshes a speaker view held as a plain View; the cast requires a StageSpeakerView and throws
 * ClassCastException otherwise.
 */
package com.melririx.ui.view.stage;

import android.view.View;

class SpeakerViewRunnable implements Runnable {
    private final View speakerView;
    final StageView view;

    SpeakerViewRunnable(StageView aView, View aSpeakerView) {
        view = aView;
        speakerView = aSpeakerView;
    }

    public void run() {
        ((StageSpeakerView) speakerView).refresh();
    }
}
