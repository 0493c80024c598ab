/*
 * Opens the stored data source on the stored stage; OpenDialogThread queues it after its delay
 * onto the UI thread, where view changes are made.
 */
package com.melririx.ui.view;

import com.melririx.player.layout.Stage;
import com.melririx.player.media.model.AbstractDataSource;

class OpenDialogTask implements Runnable {
  final OpenDialogThread thread;

  /**
   * @param dataSource The data source to open.
   * @param stage The stage.
   */
  OpenDialogTask(OpenDialogThread thread, final AbstractDataSource dataSource, final Stage stage) {
    this.thread = thread;
    this.dataSource = dataSource;
    this.stage = stage;
  }

  @Override
  public void run() {
    thread.overlayController.openDataSource(dataSource, stage);
  }

  private final AbstractDataSource dataSource;
  private final Stage stage;
}
