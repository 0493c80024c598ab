/*
 * Applies decoded artwork to an entry on the UI thread, using the default drawable when decoding
 * gave null, then fades the artwork in; nothing happens if the entry counter no longer matches the
 * one ArtworkLoadTask captured.
 */
package com.melririx.ui.view.datasource.deezer.radio;

import android.graphics.Bitmap;

import com.melririx.ui.view.datasource.MusicSourceEntry;

class ArtworkSetTask implements Runnable {
  private final long counter;
  private final int defaultImage;
  private final Bitmap artwork;
  private final MusicSourceEntry entry;
  final ArtworkLoadTask task;

  ArtworkSetTask(ArtworkLoadTask task, MusicSourceEntry entry, long counter, Bitmap artwork, int defaultImage) {
    this.task = task;
    this.entry = entry;
    this.counter = counter;
    this.artwork = artwork;
    this.defaultImage = defaultImage;
  }

  @Override
  public void run() {
    if (entry.getCounter() == counter) {
      if (artwork != null) {
        entry.setArtworkImage(artwork); 
      }
      else {
        entry.setArtworkImage(defaultImage);
      }
      entry.fadeInArtwork();
    }
  }
}
