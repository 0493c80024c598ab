/*
 * Runs on the UI thread after DelayedCheckThread's wait; a single-finger touch still held turns
 * into a long tap on the target under the touch-down point.
 */
package com.melririx.ui.view.stage;

class DelayedCheckRunnable implements Runnable {
    final DelayedCheckThread thread;

    DelayedCheckRunnable(DelayedCheckThread aThread) {
        thread = aThread;
    }

    public void run() {
        if ((thread.view.touchActive) && (!thread.view.multiTouch)) {
            thread.view.longTapped = thread.view.findTargetAt(thread.view.touchDownPoint, true);
        }
        thread.view.clearSelection();
    }
}
