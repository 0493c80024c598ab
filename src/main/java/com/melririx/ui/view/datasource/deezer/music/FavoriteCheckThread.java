/*
 * Checks on a background thread whether an artist is a favorite, then posts a FavoriteIconUpdater
 * to the UI thread to set the entry's first action icon. The model must be a DeezerArtist and the
 * adapter's context a MainActivity, or the casts throw.
 */
package com.melririx.ui.view.datasource.deezer.music;

import com.melririx.player.deezer.DeezerArtist;
import com.melririx.ui.app.MainActivity;
import com.melririx.ui.view.datasource.MusicSourceEntry;

class FavoriteCheckThread extends Thread {
    final DeezerMusicAdapter owner;
    private final Object model;
    private final MusicSourceEntry entry;

    FavoriteCheckThread(DeezerMusicAdapter deezerMusicAdapter, Object model, MusicSourceEntry entry) {
        owner = deezerMusicAdapter;
        this.model = model;
        this.entry = entry;
    }

    @Override
    public void run() {
        final DeezerArtist artist = (DeezerArtist) model;
        final boolean favorite = owner.isFavoriteArtist(artist);
        ((MainActivity) owner.getContext()).runOnUiThread(new FavoriteIconUpdater(this, favorite, entry));
    }
}
