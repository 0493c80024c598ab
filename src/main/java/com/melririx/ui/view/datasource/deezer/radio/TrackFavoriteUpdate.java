/*
 * Runs on the UI thread after a station favorite check and sets the entry's first action image:
 * favorite_button when the station is a favorite, favorite_add when it is not.
 */
package com.melririx.ui.view.datasource.deezer.radio;

import com.melririx.player.ui.resources.ResourceIds;
import com.melririx.ui.view.datasource.MusicSourceEntry;

class TrackFavoriteUpdate implements Runnable {
  private final boolean isFavorite;
  private final MusicSourceEntry entry;
  final TrackFavoriteCheckThread checkThread;

  TrackFavoriteUpdate(TrackFavoriteCheckThread checkThread, boolean isFavorite, MusicSourceEntry entry) {
    this.checkThread = checkThread;
    this.isFavorite = isFavorite;
    this.entry = entry;
  }

  @Override
  public void run() {
    if (isFavorite) {
      entry.setAction1Image(ResourceIds.DrawableRes.favorite_button);
    } else {
      entry.setAction1Image(ResourceIds.DrawableRes.favorite_add);
    }
  }
}
