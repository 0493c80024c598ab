/*
 * Background thread that loads the chunk after the given page; for page 2 it calls loadChunk(3).
 */
package com.melririx.ui.view.datasource.spotify.music;

class PageLoadThread extends Thread {

    final SpotifyMusicListAdapter owner;
    private final int page;

    PageLoadThread(SpotifyMusicListAdapter adapter, int page) {
        this.owner = adapter;
        this.page = page;
    }

    @Override
    public void run() {
        owner.loadChunk(page + 1);
    }

}
