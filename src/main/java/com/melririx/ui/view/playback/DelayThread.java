/*
 * Waits 500 ms off the UI thread, then posts an ItemRemovalRunnable carrying the target height to
 * the owner's activity UI thread.
 */
package com.melririx.ui.view.playback;

import android.app.Activity;

class DelayThread extends Thread {

    final DynamicListView owner;
    private final int targetHeight;

    DelayThread(DynamicListView owner, int targetHeight) {
        this.owner = owner;
        this.targetHeight = targetHeight;
    }

    public void run() {
        // An interrupt only cuts the wait short; the runnable is still posted afterwards.
        try {
            sleep(500);
        } catch (InterruptedException ignored) {
        }

        ((Activity) owner.getContext()).runOnUiThread(new ItemRemovalRunnable(this, targetHeight));
    }
}
