/*
 * Checks on a background thread whether a track is a favorite in the adapter's library, then posts
 * a TrackFavoriteIconUpdater to the UI thread. The model must be a DeezerTrack and the context a
 * MainActivity, or the casts throw.
 */
package com.melririx.ui.view.datasource.deezer.music;

import com.melririx.player.deezer.DeezerTrack;
import com.melririx.ui.app.MainActivity;
import com.melririx.ui.view.datasource.MusicSourceEntry;

class TrackFavoriteCheckThread extends Thread {
    final DeezerMusicAdapter owner;
    private final Object model;
    private final MusicSourceEntry entry;

    TrackFavoriteCheckThread(DeezerMusicAdapter deezerMusicAdapter, Object model, MusicSourceEntry entry) {
        owner = deezerMusicAdapter;
        this.model = model;
        this.entry = entry;
    }

    @Override
    public void run() {
        final boolean favorite = DeezerMusicAdapter.isFavoriteTrack((DeezerTrack) model, owner.library);
        ((MainActivity) owner.getContext()).runOnUiThread(new TrackFavoriteIconUpdater(this, favorite, entry));
    }
}
