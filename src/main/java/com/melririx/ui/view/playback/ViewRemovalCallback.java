/*
 * Runs when a swiped row has collapsed to zero height. It removes the adapter's currentEntry from
 * the playlist, holding the playlist lock the adapter's reads use.
 */
package com.melririx.ui.view.playback;

import com.melririx.player.layout.Playback;

class ViewRemovalCallback implements HeightAnimation.HeightAnimationListener {
   final RemovalAnimationRunnable owner;

   ViewRemovalCallback(RemovalAnimationRunnable owner) {
      this.owner = owner;
   }

   @Override
   public void onFinished() {
      Playback playback = this.owner.owner.owner.playback;
      synchronized(playback.getPlaylist()) {
         playback.getPlaylist().removeEntry(this.owner.owner.owner.currentEntry);
      }
   }
}
