/*
 * Runs on the UI thread to finish an artwork request from ArtworkLoader: it shows the decoded
 * bitmap, or the default artwork resource when the bitmap is null, and then fades the artwork in.
 */
package com.melririx.ui.view.datasource.spotify.music;

import android.graphics.Bitmap;

import com.melririx.ui.view.datasource.MusicSourceEntry;

class ArtworkApplier implements Runnable {

    final ArtworkLoader loader;
    private final MusicSourceEntry entry;
    private final long requestCounter;
    private final Bitmap bitmap;
    private final int defaultArtwork;

    ArtworkApplier(ArtworkLoader loader, MusicSourceEntry entry, long requestCounter, Bitmap bitmap, int defaultArtwork) {
        this.loader = loader;
        this.entry = entry;
        this.requestCounter = requestCounter;
        this.bitmap = bitmap;
        this.defaultArtwork = defaultArtwork;
    }

    @Override
    public void run() {
        // When the entry's counter no longer matches the request's, this stale result is dropped
        // and the entry is left untouched.
        if (entry.getCounter() == requestCounter) {
            if (bitmap != null) {
                entry.setArtworkImage(bitmap);
            } else {
                entry.setArtworkImage(defaultArtwork);
            }
            entry.fadeInArtwork();
        }
    }

}
