/*
 * Removes the temporary volume views once DelayedPostThread's wait ends: every per-speaker volume
 * view is hidden, then the main volume view is hidden and its field set to null.
 */
package com.melririx.ui.view.stage;

class VolumeViewCleanupRunnable implements Runnable {
    final DelayedPostThread thread;

    VolumeViewCleanupRunnable(DelayedPostThread aThread) {
        thread = aThread;
    }

    public void run() {
        // The speaker map is iterated and cleared while holding the viewsByObject lock, so the
        // loop and the clear happen as one step under that lock.
        synchronized (thread.view.viewsByObject) {
            for (StageVolumeView vView : thread.view.speakerVolumeViews.values()) {
                StageView.hideVolumeView(thread.view, vView);
            }
            thread.view.speakerVolumeViews.clear();
        }
        if (thread.view.volumeView != null) {
            StageView.hideVolumeView(thread.view, thread.view.volumeView);
            thread.view.volumeView = null;
        }
    }
}
