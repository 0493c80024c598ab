/*
 * Checks on a background thread whether an artist is a favourite, using the adapter. It then posts
 * a FavoriteImageUpdater to the MainActivity UI thread to set the entry's first action icon. The
 * item must be a TidalArtist and the context a MainActivity, or the casts throw.
 */
package com.melririx.ui.view.datasource.tidal.music;

import com.melririx.player.tidal.TidalArtist;
import com.melririx.ui.app.MainActivity;
import com.melririx.ui.view.datasource.MusicSourceEntry;

// подкласс
class FavoriteCheckThread extends Thread {
    final TidalMusicListAdapter adapter;
    private final Object item;
    private final MusicSourceEntry entry;

    FavoriteCheckThread(TidalMusicListAdapter adapter, Object item, MusicSourceEntry entry) {
        this.adapter = adapter;
        this.item = item;
        this.entry = entry;
    }

    @Override
    public void run() {
        boolean isFav = adapter.isFavoriteArtist((TidalArtist) this.item);

        ((MainActivity) adapter.getContext()).runOnUiThread(new FavoriteImageUpdater(this, isFav, entry));
    }
}
