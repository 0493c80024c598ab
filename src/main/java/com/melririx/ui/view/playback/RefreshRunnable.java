/*
 * Refresh step for the playback view. It clears updateScheduled first, updates the texts and, only
 * while an adapter is set, redraws the list and schedules the next run.
 */
package com.melririx.ui.view.playback;

class RefreshRunnable implements Runnable {
   final PlaybackView view;

   RefreshRunnable(PlaybackView view) {
      this.view = view;
   }

   @Override
   public void run() {
      this.view.updateScheduled = false;
      this.view.updateTexts();
      if(this.view.playlistAdapter != null) {
         this.view.playlistAdapter.notifyDataSetChanged();
         this.view.schedulePlaylistRefresh();
      }

   }
}
