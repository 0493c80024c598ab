/*
 * Waits 700 ms off the UI thread, then queues an OpenDialogTask that opens a data source after the
 * previous dialog was asked to hide.
 */
package com.melririx.ui.view;

import com.melririx.player.layout.Stage;
import com.melririx.player.media.model.AbstractDataSource;

class OpenDialogThread extends Thread {
  final OverlayController overlayController;

  /**
   * @param dataSource
   *          The data source to open.
   * @param stage
   *          The stage.
   */
  OpenDialogThread(OverlayController overlayController, final AbstractDataSource dataSource, final Stage stage) {
    super();
    this.overlayController = overlayController;
    this.dataSource = dataSource;
    this.stage = stage;
  }

  @Override
  public void run() {
    try {
      // 700 ms outlasts the hide animation (10 ms offset plus 500 ms), so the old dialog has had
      // time to be removed and dialogView cleared before the reopen runs; an interrupt just ends
      // the wait early.
      Thread.sleep(700);
    } catch (InterruptedException e) {
    }
    overlayController.activity.runOnUiThread(new OpenDialogTask(this, dataSource, stage));
  }

  private final AbstractDataSource dataSource;
  private final Stage stage;
}
