/*
 * Background thread that binds the adapter's view to a Spotify state and removes the adapter's
 * placeholder from that state's children. It then has the adapter refresh on the UI thread.
 */
package com.melririx.ui.view.datasource.spotify.music;

import com.melririx.ui.view.datasource.spotify.SpotifyState;

class SourceLoadThread extends Thread {

    final SpotifyMusicListAdapter owner;
    private final SpotifyState state;

    SourceLoadThread(SpotifyMusicListAdapter adapter, SpotifyState state) {
        this.owner = adapter;
        this.state = state;
    }

    @Override
    public void run() {
        this.state.bindMusicView(owner.view);
        this.state.getChildren().remove(owner.placeholder);
        owner.notifyOnUiThread();
    }

}
