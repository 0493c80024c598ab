/*
 * Syncs the playback screen with the player state: picks the play or pause icon, finds the entry
 * being played and scrolls the playlist toward it. The view's cachedIndex holds the last index
 * scrolled to, so a run only scrolls when that index changes.
 */
package com.melririx.ui.view.playback;

import com.melririx.player.layout.PlaybackState;
import com.melririx.player.model.AbstractPlaylistEntry;
import com.melririx.player.ui.resources.ResourceIds.DrawableRes;

class PlaybackStateUpdater implements Runnable {
   final PlaybackView view;

   PlaybackStateUpdater(PlaybackView view) {
      this.view = view;
   }

   @Override
   public void run() {
      // Paused, stopped and pending pause or stop all show the play icon; any other state shows
      // pause.
      if(this.view.playback.getState() == PlaybackState.PAUSED || this.view.playback.getState() == PlaybackState.STOPPED || this.view.playback.getState() == PlaybackState.REQUEST_PAUSE || this.view.playback.getState() == PlaybackState.REQUEST_STOP) {
         this.view.playButton.setImageResource(DrawableRes.playback_play);
      } else {
         this.view.playButton.setImageResource(DrawableRes.playback_pause);
      }

      // The visible span is last minus first visible position; first 3 and last 9 give 6.
      int visibleCount = this.view.playlistView.getLastVisiblePosition() - this.view.playlistView.getFirstVisiblePosition();
      AbstractPlaylistEntry entry = this.view.playback.getActualItem();
      // getActualItem is used first, with getCurrentItem as the fallback when it is null.
      if(entry == null) {
         entry = this.view.playback.getCurrentItem();
      }

      int index;
      synchronized(this.view.playback.getPlaylist()) {
         // indexOf gives -1 for an entry not in the playlist, which still counts as a change.
         index = this.view.playback.getPlaylist().getEntries().indexOf(entry);
      }

      // keep the playing entry centered in the list
      if(this.view.cachedIndex != index) {
         this.view.cachedIndex = index;
         // Scrolling to the index minus half the span puts the entry mid-list; index 10 with span
         // 6 puts row 7 at the top.
         this.view.playlistView.smoothScrollToPositionFromTop(index - visibleCount / 2, 0);
      }
   }
}
