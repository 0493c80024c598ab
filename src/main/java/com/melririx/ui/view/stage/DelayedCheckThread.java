/*
 * Detects a long press: waits half a second on a background thread, then hands off to
 * DelayedCheckRunnable on the UI thread if the touch has not moved or panned.
 */
package com.melririx.ui.view.stage;

import com.melririx.ui.app.MainActivity;

/** Thread class for delayed check. */
class DelayedCheckThread extends Thread {
    final StageView view;
    private final long startTouchCount;

    DelayedCheckThread(StageView aView, long aStartTouchCount) {
        view = aView;
        startTouchCount = aStartTouchCount;
    }

    public void run() {
        try {
            Thread.sleep(500);
        } catch (InterruptedException ignore) {
        }
        // The counter must still equal the value captured at start; any newer touch changes it and
        // cancels this check.
        if ((!view.moved) && (!view.panning) && (view.touchCounter == startTouchCount)) {
            ((MainActivity) view.getContext()).runOnUiThread(new DelayedCheckRunnable(this));
        }
    }
}
