package com.melririx.ui.view;

import com.melririx.player.layout.Stage;

/**
 * Hides the stage's speakers list 500 ms after playback opens. The setter is called from this
 * background thread.
 */
class DelayedPauseThread extends Thread {
  /**
   * @param stage The stage whose speakers list is hidden after a delay.
   */
  DelayedPauseThread(OverlayController overlayController, final Stage stage) {
    super();
    this.overlayController = overlayController;
    this.stage = stage;
  }
  
  final OverlayController overlayController;

  @Override
  public void run() {
    try {
      Thread.sleep(500);
    } catch (InterruptedException e) {
    }
    stage.setSpeakersListVisible(false);
  }

  private final Stage stage;
}
