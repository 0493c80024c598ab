package com.melririx.ui.view;

import com.melririx.player.layout.Playback;

class PlaybackTask implements Runnable {
  /**
   * @param skipShow True, if the playback should not be shown.
   * @param playback The playback.
   */
  PlaybackTask(PlaybackThread thread, final boolean skipShow, final Playback playback) {
    this.thread = thread;
    this.skipShow = skipShow;
    this.playback = playback;
  }
  final PlaybackThread thread;

  @Override
  public void run() {
    // skipShow is the openedAndClosed flag; true means the call only closed the shown overlay.
    if (!skipShow) {
      // Passing false shows this playback instead of hiding again.
      thread.overlayController.showPlayback(playback, false);
    }
  }

  private final boolean skipShow;
  private final Playback playback;
}
