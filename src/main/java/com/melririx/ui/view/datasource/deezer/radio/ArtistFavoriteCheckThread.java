/*
 * Checks on a background thread whether an artist is among the current user's favorites, then
 * hands the answer to ArtistFavoriteUpdate on the UI thread, which sets the entry's action image.
 */
package com.melririx.ui.view.datasource.deezer.radio;

import com.melririx.player.deezer.DeezerArtist;
import com.melririx.ui.app.MainActivity;
import com.melririx.ui.view.datasource.MusicSourceEntry;

class ArtistFavoriteCheckThread extends Thread {

  private final Object item;
  private final MusicSourceEntry entry;
  final DeezerRadioDataSource owner;

  ArtistFavoriteCheckThread(DeezerRadioDataSource owner, Object item, MusicSourceEntry entry) {
      super();
      this.owner = owner;
      this.item = item;
      this.entry = entry;
    }

    @Override
    public void run() {
      final DeezerArtist artist = (DeezerArtist) item;

      // isFavoriteArtist queries the repository on this thread; only the image change goes to the
      // UI thread.
      boolean isFavorite = owner.isFavoriteArtist(artist);

      ((MainActivity) owner.getContext()).runOnUiThread(new ArtistFavoriteUpdate(this, isFavorite, entry));
    }
}
