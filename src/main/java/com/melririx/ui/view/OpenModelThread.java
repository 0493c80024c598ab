/*
 * Waits 700 ms off the UI thread, longer than the 510 ms hide animation, then queues an
 * OpenModelTask that opens the dialog action.
 */
package com.melririx.ui.view;

import com.melririx.player.action.OpenDialogAction;

class OpenModelThread extends Thread {
  /**
   * @param action
   *          The open dialog action.
   */
  OpenModelThread(OverlayController overlayController, final OpenDialogAction action) {
    super();
    this.overlayController = overlayController;
    this.action = action;
  }
  final OverlayController overlayController;

  @Override
  public void run() {
    try {
      Thread.sleep(700);
    } catch (InterruptedException e) {
    }
    overlayController.activity.runOnUiThread(new OpenModelTask(this, action));
  }

  private final OpenDialogAction action;
}
