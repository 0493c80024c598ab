/*
 * Dialog click handler that sets the stage's close-playback-dialog hint to true, whichever button
 * was pressed.
 */
package com.melririx.ui.view.playback;

import android.content.DialogInterface;

import com.melririx.player.layout.Stage;

class ConfirmClickListener implements DialogInterface.OnClickListener {
   private final Stage stage;
   final PlaybackView view;

   ConfirmClickListener(PlaybackView view, Stage stage) {
      this.view = view;
      this.stage = stage;
   }

   @Override
   public void onClick(DialogInterface dialog, int which) {
      this.stage.setClosePlaybackDialogHint(true);
   }
}
