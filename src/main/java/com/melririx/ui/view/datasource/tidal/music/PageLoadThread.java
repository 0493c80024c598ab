/*
 * Loads the page after the given one on a background thread by calling the adapter's loadAlbums
 * with page + 1; for example, page 2 requests page 3.
 */
package com.melririx.ui.view.datasource.tidal.music;

class PageLoadThread  extends Thread {

    private final int page;
    final TidalMusicListAdapter owner;
    PageLoadThread(final TidalMusicListAdapter adapter, final int page) {
        this.owner = adapter;
        this.page = page;
    }
    @Override
    public void run() {
        owner.loadAlbums(this.page + 1);
    }

}
