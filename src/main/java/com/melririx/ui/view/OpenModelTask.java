/*
 * Opens the stored dialog action on the UI thread once the delay in OpenModelThread has passed.
 */
package com.melririx.ui.view;

import com.melririx.player.action.OpenDialogAction;

class OpenModelTask implements Runnable {
  /**
   * @param action
   *          The open dialog action.
   */
  OpenModelTask(OpenModelThread thread, final OpenDialogAction action) {
    this.thread = thread;
    this.action = action;
  }
  final OpenModelThread thread;

  @Override
  public void run() {
    thread.overlayController.openDialog(action);
  }

  private final OpenDialogAction action;
}
