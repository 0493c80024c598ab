package com.melririx.ui.view.playback;

import android.view.View;

class SecondaryClickListener implements View.OnClickListener {
   final PlaybackView view;

   /**
    * Stores the playback view whose showPlaylist each click calls, whatever view was clicked.
    */
   SecondaryClickListener(PlaybackView view) {
      this.view = view;
   }

   @Override
   public void onClick(View clicked) {
      this.view.showPlaylist();
   }
}
