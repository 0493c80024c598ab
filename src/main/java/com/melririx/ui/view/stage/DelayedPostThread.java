package com.melririx.ui.view.stage;

/** Thread waiting until the next volume update time, then posting the volume view cleanup. */
class DelayedPostThread extends Thread {
    final StageView view;

    DelayedPostThread(StageView aView) {
        view = aView;
    }

    public void run() {
        // Polls every 100 ms, so moving nextVolumeUpdate later extends the wait. Interrupts are
        // ignored.
        while (System.currentTimeMillis() < view.nextVolumeUpdate) {
            try {
                Thread.sleep(100);
            } catch (InterruptedException ignore) {
            }
        }
        view.volumeUpdaterRunning = false;
        view.post(new VolumeViewCleanupRunnable(this));
    }
}
