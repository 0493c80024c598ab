/*
 * Waits 500 ms off the UI thread, then posts the collapse animation for the swiped row with its
 * pre-swipe height. The adapter's context must be an Activity.
 */
package com.melririx.ui.view.playback;

import android.app.Activity;

class DelayedRemovalThread extends Thread {
   private final int height;
   final PlaybackListAdapter owner;

   DelayedRemovalThread(PlaybackListAdapter owner, int height) {
      this.owner = owner;
      this.height = height;
   }

   @Override
   public void run() {
      try {
         Thread.sleep(500L);
      } catch (InterruptedException e) {
         ;
      }

      ((Activity)this.owner.context).runOnUiThread(new RemovalAnimationRunnable(this, this.height));
   }
}
