/*
 * Consumes every touch on a data-source dialog by returning true, so the event is not passed on to
 * the views behind it.
 */
package com.melririx.ui.view;

import android.view.MotionEvent;
import android.view.View;

class DataSourceTouchListener implements View.OnTouchListener {
  final OverlayController overlayController;

  DataSourceTouchListener(OverlayController overlayController) {
    this.overlayController = overlayController;
  }

  @Override
  public boolean onTouch(View v, MotionEvent event) {
    return true;
  }
}
