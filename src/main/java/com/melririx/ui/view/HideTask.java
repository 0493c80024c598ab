/*
 * Hides the overlay when run; it is posted to the dialog view so that the hide happens on the UI
 * thread.
 */
package com.melririx.ui.view;

class HideTask implements Runnable {
  final OverlayController overlayController;

  HideTask(OverlayController overlayController) {
    this.overlayController = overlayController;
  }

  @Override
  public void run() {
    overlayController.hide();
  }
}
