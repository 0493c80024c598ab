/*
 * Loader started by loadChunk for one tab: calls the owner's load method for that tab id, which
 * fills items and notifies unless a newer loader has replaced this thread. A tab id matching none
 * of the four does nothing.
 */
package com.melririx.ui.view.datasource.deezer.radio;

import com.melririx.player.ui.resources.ResourceIds;

class TabLoadThread extends Thread {
  private final int tab;
  final DeezerRadioDataSource owner;

  TabLoadThread(DeezerRadioDataSource owner, int tab) {
    this.owner = owner;
    this.tab = tab;
  }

  @Override
  public void run() {
    if (tab == ResourceIds.StringRes.DeezerRadioGenre) {
      owner.updateSelectBar();
    }
    if (tab == ResourceIds.StringRes.DeezerRadioStation) {
      owner.loadStations();
    }

    if (tab == ResourceIds.StringRes.DeezerRadioFavorites) {
      owner.startPrefetch();
    }
    if (tab == ResourceIds.StringRes.DeezerRadioArtist) {
      owner.loadArtists();
    }
  }
}
