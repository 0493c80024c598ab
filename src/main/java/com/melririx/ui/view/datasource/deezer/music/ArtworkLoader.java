/*
 * Loads an entry's artwork off the UI thread and hands the result to an ArtworkSetter on the UI
 * thread. The counter captured at creation ties the job to one binding of the entry, and once the
 * entry's counter has moved on, the work is dropped.
 */
package com.melririx.ui.view.datasource.deezer.music;

import android.graphics.Bitmap;

import com.melririx.ui.app.MainActivity;
import com.melririx.ui.view.datasource.MusicSourceEntry;
import com.melririx.ui.view.datasource.bralavio.BralaVioSourceAdapter;

class ArtworkLoader implements Runnable {
    final DeezerMusicAdapter owner;
    private final long counter;
    private final MusicSourceEntry entry;
    private final String artworkUrl;
    private final int defaultArtwork;

    ArtworkLoader(DeezerMusicAdapter deezerMusicAdapter, long counter, MusicSourceEntry entry, String artworkUrl, int defaultArtwork) {
        owner = deezerMusicAdapter;
        this.counter = counter;
        this.entry = entry;
        this.artworkUrl = artworkUrl;
        this.defaultArtwork = defaultArtwork;
    }

    @Override
    public void run() {
        // Waits here while the list scrolls.
        if (owner.isLoadable()) {
            owner.waitForScrollIdle();
        }
        // Skip decoding entirely if the entry was rebound while this job waited.
        if (counter == entry.getCounter()) {
            Bitmap bitmap = BralaVioSourceAdapter.decodeArtwork(artworkUrl, owner.getContext());
            try {
                // throttle so the artwork is not shown too soon after the last update
                long to = System.currentTimeMillis() - owner.lastRequestTime;
                if (to < 750) {
                    Thread.sleep(750 - to + 50);
                } else {
                    Thread.sleep(50);
                }
            } catch (InterruptedException e) {
            }
            // Check again after the decode and the sleep, because the entry may have been reused
            // in the meantime.
            if (entry.getCounter() == counter) {
                ((MainActivity) owner.getContext()).runOnUiThread(new ArtworkSetter(this, entry, counter, bitmap, defaultArtwork));
            }
        }
    }
}
