/*
 * Checks on a background thread whether an album is a favorite, then posts an
 * ArtistFavoriteIconUpdater to the UI thread to set the entry's first action icon. The model must
 * be a DeezerAlbum and the adapter's context a MainActivity, or the casts throw.
 */
package com.melririx.ui.view.datasource.deezer.music;

import com.melririx.player.deezer.DeezerAlbum;
import com.melririx.ui.app.MainActivity;
import com.melririx.ui.view.datasource.MusicSourceEntry;

class ArtistFavoriteCheckThread extends Thread {
    final DeezerMusicAdapter owner;
    private final Object model;
    private final MusicSourceEntry entry;

    ArtistFavoriteCheckThread(DeezerMusicAdapter deezerMusicAdapter, Object model, MusicSourceEntry entry) {
        owner = deezerMusicAdapter;
        this.model = model;
        this.entry = entry;
    }

    @Override
    public void run() {
        final DeezerAlbum album = (DeezerAlbum) model;
        final boolean favorite = owner.isFavoriteAlbum(album);
        ((MainActivity) owner.getContext()).runOnUiThread(new ArtistFavoriteIconUpdater(this, favorite, entry));
    }
}
