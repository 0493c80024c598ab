/*
 * Checks on a background thread whether a track is a favourite, using the adapter's static
 * isFavoriteTrack with its tidalService. It then posts a PlaylistFavoriteUpdater to the
 * MainActivity UI thread to set the entry's first action icon. The item must be a TidalTrack, or
 * the cast throws.
 */
package com.melririx.ui.view.datasource.tidal.music;

import com.melririx.player.tidal.TidalTrack;
import com.melririx.ui.app.MainActivity;
import com.melririx.ui.view.datasource.MusicSourceEntry;

// подкласс
class PlaylistFavoriteThread extends Thread {
    final TidalMusicListAdapter adapter;
    private final Object item;
    private final MusicSourceEntry entry;

    PlaylistFavoriteThread(TidalMusicListAdapter adapter, Object track, MusicSourceEntry entry) {
        this.adapter = adapter;
        item = track;
        this.entry = entry;
    }

    @Override
    public void run() {
        boolean isFav = TidalMusicListAdapter.isFavoriteTrack((TidalTrack) item, adapter.tidalService);

        ((MainActivity) adapter.getContext()).runOnUiThread(new PlaylistFavoriteUpdater(this, isFav, entry));
    }
}
