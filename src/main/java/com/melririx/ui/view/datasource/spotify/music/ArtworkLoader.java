/*
 * Background half of an artwork request for one list entry: it waits for scrolling to settle when
 * the adapter reports it loadable, decodes the cover from its URL, sleeps to space requests out,
 * and hands the result to ArtworkApplier on the UI thread. The entry's counter is compared with
 * the request's at each stage, so a request whose entry has moved on stops early and applies
 * nothing.
 */
package com.melririx.ui.view.datasource.spotify.music;

import android.graphics.Bitmap;

import com.melririx.ui.app.MainActivity;
import com.melririx.ui.view.datasource.MusicSourceEntry;
import com.melririx.ui.view.datasource.bralavio.BralaVioSourceAdapter;

class ArtworkLoader implements Runnable {

    final SpotifyMusicListAdapter owner;
    private final long requestCounter;
    private final MusicSourceEntry entry;
    private final String artworkUrl;
    private final int defaultArtwork;

    ArtworkLoader(SpotifyMusicListAdapter owner, long requestCounter, MusicSourceEntry entry, String artworkUrl, int defaultArtwork) {
        this.owner = owner;
        this.requestCounter = requestCounter;
        this.entry = entry;
        this.artworkUrl = artworkUrl;
        this.defaultArtwork = defaultArtwork;
    }

    @Override
    public void run() {
        if (owner.isLoadable()) {
            owner.waitForScrollIdle();
        }
        // This check comes before decoding, so a superseded request does no fetch or decode work.
        if (requestCounter == entry.getCounter()) {
            Bitmap bitmap = BralaVioSourceAdapter.decodeArtwork(artworkUrl, owner.getContext());
            long sleepDuration;
            try {
                // Throttles against owner.lastRequestTime. Under 750 ms since then, it sleeps the
                // remainder plus 50; for example, a delta of 300 gives 500 ms. Otherwise it sleeps
                // 50 ms.
                long delta = System.currentTimeMillis() - owner.lastRequestTime;
                if (delta < 750L) {
                    sleepDuration = (750L - delta) + 50;
                    Thread.sleep(sleepDuration);
                } else {
                    Thread.sleep(50L);
                }
            } catch (InterruptedException ex) {
                // ignore
            }
            // Checked again after the sleep; an interrupted sleep still reaches this point and
            // goes on to post the result.
            if (entry.getCounter() == requestCounter) {
                MainActivity activity = (MainActivity) (owner.getContext());
                activity.runOnUiThread(new ArtworkApplier(this, entry, requestCounter,
                        bitmap, defaultArtwork));
            }
        }
    }

}
