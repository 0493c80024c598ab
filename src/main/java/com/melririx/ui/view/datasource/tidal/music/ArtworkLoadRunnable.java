/*
 * Loads one entry's cover off the UI thread and posts the result to ArtworkApplyRunnable on the UI
 * thread. It waits for scrolling to settle when the adapter allows it and decodes the image from
 * the URL that TidalConnector builds from the stored URL and key. It then throttles against the
 * adapter's last request time. The entry's counter is compared with the captured value before
 * decoding and again before posting, so work for a row reused meanwhile is skipped.
 */
package com.melririx.ui.view.datasource.tidal.music;

import android.graphics.Bitmap;

import com.melririx.playback2.TidalConnector;
import com.melririx.ui.app.MainActivity;
import com.melririx.ui.view.datasource.MusicSourceEntry;
import com.melririx.ui.view.datasource.bralavio.BralaVioSourceAdapter;

class ArtworkLoadRunnable implements Runnable {

    private final long counter;
    private final MusicSourceEntry entry;
    private final String imageUrl;
    private final String imageKey;
    private final int fallbackImage;
    final TidalMusicListAdapter owner;

    ArtworkLoadRunnable(TidalMusicListAdapter adapter, long counter, MusicSourceEntry entry, String imageUrl, String imageKey, int fallbackImage) {
        this.owner = adapter;
        this.counter = counter;
        this.entry = entry;
        this.imageUrl = imageUrl;
        this.imageKey = imageKey;
        this.fallbackImage = fallbackImage;
    }

    @Override
    public void run() {
        // Waits while the list scrolls.
        if (owner.isLoadable())
            owner.waitForScrollIdle();
        final Bitmap cover;
        // Skips the decode entirely when the row has already been rebound.
        if (counter == entry.getCounter()) {
            final String key = imageKey;
            // A null result is passed on, and ArtworkApplyRunnable then uses fallbackImage.
            cover = BralaVioSourceAdapter.decodeArtwork(TidalConnector.getImageUrl(imageUrl, key), owner.getContext());
            try {
                // Waits until at least 800 ms after owner.lastRequestTime; otherwise the sleep is 50 ms.
                // For example, 300 ms elapsed gives a 500 ms sleep. An interrupt only shortens the
                // wait.
                final long timeout = System.currentTimeMillis() - owner.lastRequestTime;
                if (timeout < 750)
                    Thread.sleep(750 - timeout + 50);
                else
                    Thread.sleep(50);

            } catch (final InterruptedException e) {
            }
            // Checked again because the row may be rebound during the decode and the sleep.
            if (entry.getCounter() == counter) {
                // The adapter's context must be a MainActivity; the cast throws otherwise.
                final MainActivity activity = (MainActivity) owner.getContext();
                activity.runOnUiThread(new ArtworkApplyRunnable(this, entry, counter, cover, fallbackImage));
            }
        }
    }
}
