package com.melririx.ui.view;

import com.melririx.player.layout.Playback;

/**
 * Waits 700 ms for the hide animation, then shows the playback on the UI thread unless skipShow is
 * set.
 */
class PlaybackThread extends Thread {
  /**
   * @param skipShow True, if the playback should not be shown afterwards.
   * @param playback The playback.
   */
  PlaybackThread(OverlayController overlayController, final boolean skipShow, final Playback playback) {
    super();
    this.overlayController = overlayController;
    this.skipShow = skipShow;
    this.playback = playback;
  }

  final OverlayController overlayController;

  @Override
  public void run() {
    try {
      Thread.sleep(700);
    } catch (InterruptedException e) {
    }
    overlayController.activity.runOnUiThread(new PlaybackTask(this, skipShow, playback));
  }

  private final boolean skipShow;
  private final Playback playback;
}
