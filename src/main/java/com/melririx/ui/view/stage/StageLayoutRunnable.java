/*
 * Lays out the stage itself first, and only then relayouts all views on it.
 */
package com.melririx.ui.view.stage;

/** Runnable to handle stage layout. */
class StageLayoutRunnable implements Runnable {
    StageLayoutRunnable(StageView aView) {
        view = aView;
    }

    final StageView view;

    public void run() {
        view.layoutStage();
        view.relayoutAll();
    }
}
