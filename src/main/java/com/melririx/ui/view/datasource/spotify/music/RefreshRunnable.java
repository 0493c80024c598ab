/*
 * Reruns the view's ready check, which may switch views and repeats the search, then tells the
 * adapter its data changed.
 */
package com.melririx.ui.view.datasource.spotify.music;

class RefreshRunnable implements Runnable {

    final SpotifyMusicListAdapter owner;

    RefreshRunnable(SpotifyMusicListAdapter owner) {
        this.owner = owner;
    }

    @Override
    public void run() {
        owner.view.startReadyThread();
        owner.notifyDataSetChanged();
    }

}
