/*
 * Checks on a background thread whether a radio station is among the current user's favorites,
 * matching by id text, then hands the answer to TrackFavoriteUpdate on the UI thread to set the
 * entry's action image.
 */
package com.melririx.ui.view.datasource.deezer.radio;

import com.melririx.player.deezer.Radio;
import com.melririx.ui.app.MainActivity;
import com.melririx.ui.view.datasource.MusicSourceEntry;

class TrackFavoriteCheckThread extends Thread {

  private final Object item;
  private final MusicSourceEntry entry;
  final DeezerRadioDataSource owner;

  TrackFavoriteCheckThread(DeezerRadioDataSource owner, Object item, MusicSourceEntry entry) {
      super();
      this.owner = owner;
      this.item = item;
      this.entry = entry;
    }

    @Override
    public void run() {
      final Radio radio = (Radio) item;

      boolean isFavorite = owner.isFavoriteStation(radio);

      ((MainActivity) owner.getContext()).runOnUiThread(new TrackFavoriteUpdate(this, isFavorite, entry));
    }
}
