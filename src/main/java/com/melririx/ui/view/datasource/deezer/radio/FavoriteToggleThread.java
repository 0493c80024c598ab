/*
 * Toggles an item's favorite state away from the UI thread. It reads the current state through the
 * owner, removes the item from the repository's favorites or adds it, then has the owner refresh
 * the list. After a removal the item also leaves items when the favorites tab is selected or no
 * search text is set.
 */
package com.melririx.ui.view.datasource.deezer.radio;

import app.model.ModelNode;
import com.melririx.player.deezer.DeezerArtist;
import com.melririx.player.deezer.Radio;
import com.melririx.player.ui.resources.ResourceIds;

class FavoriteToggleThread extends Thread {
  private final Object item;
  final DeezerRadioDataSource owner;

  FavoriteToggleThread(DeezerRadioDataSource owner, Object item) {
    this.owner = owner;
    this.item = item;
  }
  @Override
  public void run() {
    ModelNode node = (ModelNode) item;
    // Stays false for a node that is neither Radio nor DeezerArtist, which sends it to
    // addToFavorites.
    boolean isFavorite = false;
    // only works for radios or deezerartists.
    if (node instanceof Radio) isFavorite = owner.isFavoriteStation((Radio) node);
    if (node instanceof DeezerArtist) isFavorite = owner.isFavoriteArtist((DeezerArtist) node);
    if (isFavorite) {
      owner.repository.removeFromFavorites(node);
      // remove from list
      if (owner.getDataSourceView().getTabBar().getSelected() == ResourceIds.StringRes.DeezerRadioFavorites ||
          owner.getSearchText() == null || owner.getSearchText().length() == 0) {
        owner.items.remove(node);
      }
    } else {
      owner.repository.addToFavorites(node);
    }
    owner.notifyOnUiThread();

  }
}
