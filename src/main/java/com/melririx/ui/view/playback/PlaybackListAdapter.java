/*
 * Presents the playback's playlist entries as rows and handles swipe gestures on them. Each read
 * of the entry list in getCount and getItem locks the playlist object, the same lock the removal
 * callbacks take. A left swipe fades the row out, and a chain completes the removal: a delayed
 * thread, a height animation on the UI thread, then a callback that deletes currentEntry.
 */
package com.melririx.ui.view.playback;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import com.melririx.player.layout.Playback;
import com.melririx.player.model.AbstractPlaylistEntry;
import com.melririx.ui.device.DeviceUtils;
import com.melririx.ui.device.FlingGestureListener;
import com.melririx.ui.view.OverlayController;

public class PlaybackListAdapter extends BaseAdapter implements FlingGestureListener.FlingCallbacks {
   /**
    * currentEntry and entryView are the row a left swipe acts on. The removal chain reads both
    * through this adapter, so they must be set before onSwipeLeft runs.
    */
   AbstractPlaylistEntry currentEntry;
   PlaybackEntryView entryView;
   private OverlayController overlay;
   Playback playback;
   final int selectedIndex = -1;
   Context context;
   private int layoutType;
   private PlaybackView playbackView;

   public PlaybackListAdapter(Playback playback, Context context, OverlayController overlay, int layoutType, PlaybackView playbackView) {
      this.playback = playback;
      this.context = context;
      this.overlay = overlay;
      this.layoutType = layoutType;
      this.playbackView = playbackView;
   }

   @Override
   public int getCount() {
      synchronized(this.playback.getPlaylist()) {
         return this.playback.getPlaylist().getEntries().size();
      }
   }

   @Override
   public Object getItem(int position) {
      synchronized(this.playback.getPlaylist()) {
         // Positions out of range, including -1, give null instead of throwing.
         return position >= 0 && position < this.playback.getPlaylist().getEntries().size()?this.playback.getPlaylist().getEntries().get(position):null;
      }
   }

   @Override
   public long getItemId(int position) {
      Object item = this.getItem(position);
      // Ids come from the entry's hashCode, so entries with equal hashes share an id; a missing
      // item gets -1.
      return item == null?-1L:(long)item.hashCode();
   }

   @Override
   public View getView(int position, View convertView, ViewGroup parent) {
      AbstractPlaylistEntry entry = (AbstractPlaylistEntry)this.getItem(position);
      PlaybackEntryView itemView = (PlaybackEntryView)convertView;
      // a collapsed view left over from a removal animation cannot be reused
      if(convertView == null || itemView.getCurrentHeight() == 0) {
         itemView = new PlaybackEntryView(this.context);
         itemView.buildLayout(this.layoutType, this.playbackView);
         itemView.setSoundEffectsEnabled(false);
      }

      // New and reused rows are both bound here; entry is null if the playlist shrank since
      // getCount.
      itemView.bind(this.playback, entry, this.overlay, this.context);
      // Only the final row is marked last; with 5 entries that is position 4.
      itemView.setLast(position == this.getCount() - 1);
      return itemView;
   }

   @Override
   public boolean isEnabled() {
      return true;
   }

   @Override
   public boolean onSwipeDown() {
      return false;
   }

   @Override
   public boolean onSwipeLeft() {
      boolean result = true;
      // A swipe is refused only when the swiped entry is the current item and the sole entry. For
      // example, a one-item playlist gets the OK indicator and false.
      if(this.playback.getCurrentItem() != this.currentEntry || this.playback.getPlaylist().getEntries().size() != 1) {
         if(this.playback.getCurrentItem() == this.currentEntry) {
            this.playback.resumePlayback();
         }

         DeviceUtils.vibrate(this.context);
         // The height is taken before the fade so the later collapse starts from the row's full
         // size.
         int height = this.entryView.getMeasuredHeight();
         // This 400 ms fade and slide finish within the 500 ms the removal thread waits before
         // collapsing the row.
         this.entryView.animate().setDuration(400L).alpha(0.0F).translationX(-200.0F);
         (new DelayedRemovalThread(this, height)).start();
         return result;
      } else {
         DeviceUtils.playOkIndicator(this.context);
         return false;
      }
   }

   @Override
   public boolean onSwipeRight() {
      return false;
   }

   @Override
   public boolean onSwipeUp() {
      return false;
   }
}
