package com.melririx.ui.view.stage;

/** Runnable updating the stage view's empty hint. */
class StageUpdateRunnable implements Runnable {
    StageUpdateRunnable(StageView aView) {
        view = aView;
    }

    final StageView view;

    /**
     * Defers the empty hint visibility update to the thread that runs it.
     */
    public void run() {
        view.updateEmptyHintVisibility();
    }
}
