/*
 * Runs when a row's collapse animation finishes and removes the owning list's selected item from
 * the playlist, holding the playlist lock the adapter reads under.
 */
package com.melririx.ui.view.playback;

import com.melririx.player.layout.Playback;

class EntryRemovalCallback implements HeightAnimation.HeightAnimationListener {
   final ItemRemovalRunnable owner;

   EntryRemovalCallback(ItemRemovalRunnable owner) {
      this.owner = owner;
   }

   @Override
   public void onFinished() {
      Playback playback = this.owner.owner.owner.playback;
      synchronized(playback.getPlaylist()) {
         playback.getPlaylist().removeEntry(this.owner.owner.owner.selectedItem);
      }
   }
}
