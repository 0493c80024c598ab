package com.melririx.ui.view.playback;

import android.view.View;

class PrimaryClickListener implements View.OnClickListener {
   final PlaybackView view;

   /**
    * Stores the playback view whose showArtwork each click calls, whatever view was clicked.
    */
   PrimaryClickListener(PlaybackView view) {
      this.view = view;
   }

   @Override
   public void onClick(View clicked) {
      this.view.showArtwork();
   }
}
