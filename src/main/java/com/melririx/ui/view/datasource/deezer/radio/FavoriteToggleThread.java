package com.melririx.ui.view.datasource.deezer.radio;

import app.model.ModelNode;
import com.melririx.player.deezer.DeezerArtist;
import com.melririx.player.deezer.Radio;
import com.melririx.player.ui.resources.ResourceIds;

/**
 * Flips an item's favorite state, reading the current state from the repository on this thread.
 */
class FavoriteToggleThread extends Thread {
  private final Object item;
  final DeezerRadioDataSource owner;

  FavoriteToggleThread(DeezerRadioDataSource owner, Object item) {
    this.owner = owner;
    this.item = item;
  }
  @Override
  public void run() {
    ModelNode ds = (ModelNode) item;
    boolean isFavorite = false;
    // only works for radios or deezerartists.
    if (ds instanceof Radio) isFavorite = owner.isFavoriteStation((Radio) ds);
    if (ds instanceof DeezerArtist) isFavorite = owner.isFavoriteArtist((DeezerArtist) ds);
    if (isFavorite) {
      owner.repository.removeFromFavorites(ds);
      // remove from list
      if (owner.getDataSourceView().getTabBar().getSelected() == ResourceIds.StringRes.DeezerRadioFavorites ||
          owner.getSearchText() == null || owner.getSearchText().length() == 0) {
        owner.items.remove(ds);
      }
    } else {
      owner.repository.addToFavorites(ds);
    }
    // Redraws the list, which re-runs the favorite check for the shown entries.
    owner.notifyOnUiThread();

  }
}
