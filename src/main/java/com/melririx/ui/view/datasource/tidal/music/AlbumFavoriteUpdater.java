/*
 * Runs on the UI thread after AlbumFavoriteThread posts it. It sets the entry's first action image
 * from the favourite flag worked out in the background: favorite_button when true, favorite_add
 * when false.
 */
package com.melririx.ui.view.datasource.tidal.music;

import com.melririx.player.ui.resources.ResourceIds;
import com.melririx.ui.view.datasource.MusicSourceEntry;

class AlbumFavoriteUpdater implements Runnable {
    final AlbumFavoriteThread owner;
    private final boolean isFav;
    private final MusicSourceEntry entry;

    AlbumFavoriteUpdater(AlbumFavoriteThread owner, boolean isFav, MusicSourceEntry entry) {
        this.owner = owner;
        this.isFav = isFav;
        this.entry = entry;
    }

    @Override
    public void run() {
        if (isFav) {
            entry.setAction1Image(ResourceIds.DrawableRes.favorite_button);
        } else {
            entry.setAction1Image(ResourceIds.DrawableRes.favorite_add);
        }
    }
}
