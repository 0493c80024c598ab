/*
 * Loads one entry's artwork away from the UI thread and posts an ArtworkSetTask to apply it. The
 * entry counter captured when loadArtwork made the task is compared before decoding and again
 * before posting, so a changed counter means no decode or no delivery.
 */
package com.melririx.ui.view.datasource.deezer.radio;

import android.graphics.Bitmap;

import com.melririx.ui.app.MainActivity;
import com.melririx.ui.view.datasource.MusicSourceEntry;
import com.melririx.ui.view.datasource.bralavio.BralaVioSourceAdapter;

class ArtworkLoadTask implements Runnable
{
   private final int defaultImage;
  private final String artworkUrl;
  private final MusicSourceEntry entry;
  /**
   * Value of entry.getCounter() when the task was created; any later mismatch means the entry no
   * longer shows this item.
   */
  private final long counter;
  final DeezerRadioDataSource owner;

  ArtworkLoadTask( DeezerRadioDataSource owner, long counter, MusicSourceEntry entry, String artworkUrl, int defaultImage )
  {
    this.owner = owner;
    this.counter = counter;
    this.entry = entry;
    this.artworkUrl = artworkUrl;
    this.defaultImage = defaultImage;
  }


  @Override
  public void run() {
    // When isLoadable is true, loadArtwork runs this task on its own thread, and it blocks here
    // until scrolling is idle; the counter check comes after the wait.
    if (owner.isLoadable()) owner.waitForScrollIdle();
    if ( counter != entry.getCounter() )
    {
      return;
    }
    Bitmap artwork = BralaVioSourceAdapter.decodeArtwork(artworkUrl, owner.getContext());
    try {
      // Sleeps until at least 800 ms after owner.lastRequestTime, and at least 50 ms in any case:
      // 300 ms elapsed gives 750 - 300 + 50 = 500 ms, while 1000 ms elapsed gives only 50 ms.
      final long millisSinceLastRequest = System.currentTimeMillis() - owner.lastRequestTime;
      if (millisSinceLastRequest < 750) {
        Thread.sleep((750 - millisSinceLastRequest) + 50);
      } else Thread.sleep(50);

    } catch (InterruptedException e1) {
    };
    // Checked again after the decode and sleep; ArtworkSetTask repeats the check on the UI thread
    // before touching the entry.
    if (entry.getCounter() == counter) {
      ((MainActivity)owner.getContext()).runOnUiThread(new ArtworkSetTask(this, entry, counter, artwork, defaultImage));
    }
  }
}
