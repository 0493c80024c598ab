package com.melririx.ui.view.stage;

/**
 * Sleeps off the UI thread, then restores the stage's saved speakers list visibility. An
 * interrupt only shortens the wait.
 */
class DelayedRefreshThread extends Thread {
    private final long delay;
    final StageView stageView;

    DelayedRefreshThread(StageView stageView, long delay) {
        this.stageView = stageView;
        this.delay = delay;
    }

    @Override
    public void run() {
        try {
            Thread.sleep(delay);
        } catch (InterruptedException e) {
        }
        stageView.stage.setSpeakersListVisible(stageView.savedSpeakersListVisible);
    }
}
