/*
 * UI-thread step of removing the selected row. It shrinks the selected view from the given height
 * to zero, and its callback then deletes the selected item from the playlist.
 */
package com.melririx.ui.view.playback;

class ItemRemovalRunnable implements Runnable { private final int height; final DelayThread owner;

   ItemRemovalRunnable(DelayThread owner, int height) {
      this.owner = owner;
      this.height = height;
   }

   @Override
   public void run() {
      HeightAnimation animation = new HeightAnimation((PlaybackListAdapter)this.owner.owner.getAdapter(), this.owner.owner.selectedView, this.height, 0.0F, new EntryRemovalCallback(this));
      this.owner.owner.selectedView.startAnimation(animation);
   }
}
