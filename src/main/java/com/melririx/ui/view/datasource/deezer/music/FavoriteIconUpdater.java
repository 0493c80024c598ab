/*
 * Runs on the UI thread to set an entry's first action icon from an artist favorite flag:
 * favorite_button when true, favorite_add when false.
 */
package com.melririx.ui.view.datasource.deezer.music;

import com.melririx.player.R;
import com.melririx.ui.view.datasource.MusicSourceEntry;

class FavoriteIconUpdater implements Runnable {
    /**
     * Reference to the posting thread; run never reads it.
     */
    final FavoriteCheckThread owner;
    private final boolean favorite;
    private final MusicSourceEntry entry;

    FavoriteIconUpdater(FavoriteCheckThread favoriteCheckThread, boolean favorite, MusicSourceEntry entry) {
        owner = favoriteCheckThread;
        this.favorite = favorite;
        this.entry = entry;
    }

    @Override
    public void run() {
        if (favorite) {
            entry.setAction1Image(R.drawable.favorite_button);
        } else {
            entry.setAction1Image(R.drawable.favorite_add);
        }
    }
}
