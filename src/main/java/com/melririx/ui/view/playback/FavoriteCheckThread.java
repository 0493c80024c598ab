/*
 * Checks on this worker thread whether an entry is a favorite, then posts the result to the UI
 * thread, where the entry view's favorite button is updated. The view's context must be a
 * MainActivity.
 */
package com.melririx.ui.view.playback;

import com.melririx.player.model.AbstractPlaylistEntry;
import com.melririx.ui.app.MainActivity;
import com.melririx.ui.view.ItemInfoProvider;

class FavoriteCheckThread extends Thread {
   private final AbstractPlaylistEntry entry;
   private final ItemInfoProvider manager;
   final PlaybackEntryView view;

   FavoriteCheckThread(PlaybackEntryView view, ItemInfoProvider manager, AbstractPlaylistEntry entry) {
      this.view = view;
      this.manager = manager;
      this.entry = entry;
   }

   @Override
   public void run() {
      boolean favorite = this.manager.isFavorite(this.entry);
      ((MainActivity)this.view.getContext()).runOnUiThread(new FavoriteIconUpdater(this, favorite));
   }
}
