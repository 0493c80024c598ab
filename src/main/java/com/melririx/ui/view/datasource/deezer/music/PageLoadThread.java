/*
 * Loads the next page of albums on its own thread; given page 2, for example, it asks the adapter
 * for page 3.
 */
package com.melririx.ui.view.datasource.deezer.music;

class PageLoadThread extends Thread {
    final DeezerMusicAdapter owner;
    private final int page;

    PageLoadThread(DeezerMusicAdapter deezerMusicAdapter, int page) {
        owner = deezerMusicAdapter;
        this.page = page;
    }

    @Override
    public void run() {
        owner.loadAlbums(page + 1);
    }
}
