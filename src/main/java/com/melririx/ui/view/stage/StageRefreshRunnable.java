/*
 * Relayouts all views on the stage without recomputing the stage layout, unlike
 * StageLayoutRunnable.
 */
package com.melririx.ui.view.stage;

/** Runnable to handle stage refresh. */
class StageRefreshRunnable implements Runnable {
    final StageView view;

    StageRefreshRunnable(StageView aView) {
        view = aView;
    }

    public void run() {
        view.relayoutAll();
    }
}
