/*
 * Applies a decoded artwork bitmap to an entry on the UI thread, then fades the artwork in. When
 * decoding gave null, it uses the default artwork resource instead.
 */
package com.melririx.ui.view.datasource.deezer.music;

import android.graphics.Bitmap;

import com.melririx.ui.view.datasource.MusicSourceEntry;

class ArtworkSetter implements Runnable {
    final ArtworkLoader loader;
    private final MusicSourceEntry entry;
    private final long counter;
    private final Bitmap bitmap;
    private final int defaultArtwork;

    ArtworkSetter(ArtworkLoader artworkLoader, MusicSourceEntry result, long innerCounter, Bitmap bitmap, int defaultArtwork) {
        loader = artworkLoader;
        entry = result;
        counter = innerCounter;
        this.bitmap = bitmap;
        this.defaultArtwork = defaultArtwork;
    }

    @Override
    public void run() {
        // Third counter check, made on the UI thread itself, so a rebind that happened after this
        // task was posted still wins and no stale image is shown.
        if (entry.getCounter() == counter) {
            if (bitmap != null) {
                entry.setArtworkImage(bitmap);
            } else {
                entry.setArtworkImage(defaultArtwork);
            }
            entry.fadeInArtwork();
        }
    }
}
