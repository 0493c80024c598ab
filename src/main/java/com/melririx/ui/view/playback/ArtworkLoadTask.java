/*
 * Background job that waits 500 ms, asks the info provider for the entry's icon and, unless a
 * newer request has started, posts a fade-out task to the UI thread. The view's loadId is the
 * request counter it shares with that task.
 */
package com.melririx.ui.view.playback;

import android.app.Activity;
import android.content.Context;

import com.melririx.player.model.AbstractPlaylistEntry;
import com.melririx.ui.view.ItemInfoProvider;

class ArtworkLoadTask implements Runnable {
   private final Object artwork;
   private final long requestId;
   private final Context context;
   private final AbstractPlaylistEntry entry;
   private final ItemInfoProvider manager;
   final PlaybackView view;

   ArtworkLoadTask(PlaybackView view, long requestId, ItemInfoProvider manager, AbstractPlaylistEntry entry, Context context, Object artwork) {
      this.view = view;
      this.requestId = requestId;
      this.manager = manager;
      this.entry = entry;
      this.context = context;
      this.artwork = artwork;
   }

   @Override
   public void run() {
      try {
         // The pause lets rapid successive requests supersede each other before the provider is
         // called; an interrupt only cuts the wait short.
         Thread.sleep(500L);
      } catch (InterruptedException e) {
         ;
      }

      // skip the load if a newer request has been started meanwhile
      if(this.requestId == this.view.loadId) {
         Object icon = this.manager.getIcon(this.view.playback, this.entry, this.context);
         // loadId is checked again because getIcon may take long. The context is then cast to
         // Activity, so it must be one.
         if(this.requestId == this.view.loadId) {
            ((Activity)this.context).runOnUiThread(new ArtworkFadeOutTask(this, this.requestId, this.artwork, icon));
         }
      }
   }
}
