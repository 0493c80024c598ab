/*
 * Applies a finished artwork load to a list entry on the UI thread, posted by ArtworkLoadRunnable.
 * A null cover shows the fallback image instead, and the artwork then fades in.
 */
package com.melririx.ui.view.datasource.tidal.music;

import android.graphics.Bitmap;

import com.melririx.ui.view.datasource.MusicSourceEntry;

class ArtworkApplyRunnable implements Runnable {
    private final MusicSourceEntry entry;
    private final long counter;
    private final Bitmap cover;
    private final int fallbackImage;
    final ArtworkLoadRunnable owner;

    ArtworkApplyRunnable(ArtworkLoadRunnable artworkLoadRunnable, MusicSourceEntry entry, long counter, Bitmap cover, int fallbackImage) {
        owner = artworkLoadRunnable;
        this.entry = entry;
        this.counter = counter;
        this.cover = cover;
        this.fallbackImage = fallbackImage;
    }

    @Override
    public void run() {
        // The counter captured at load time must still match; otherwise the row was rebound to
        // another item and the result is dropped.
        if (entry.getCounter() == counter) {
            if (cover != null) {
                entry.setArtworkImage(cover);
            } else {
                entry.setArtworkImage(fallbackImage);
            }
            entry.fadeInArtwork();
        }
    }
}
