/*
 * Consumes every touch on an action dialog by returning true, so the event is not passed on to the
 * views behind the dialog.
 */
package com.melririx.ui.view;

import android.view.MotionEvent;
import android.view.View;

class DialogTouchListener implements View.OnTouchListener {
  final OverlayController overlayController;

  DialogTouchListener(OverlayController overlayController) {
    this.overlayController = overlayController;
  }

  @Override
  public boolean onTouch(View v, MotionEvent event) {
    return true;
  }
}
