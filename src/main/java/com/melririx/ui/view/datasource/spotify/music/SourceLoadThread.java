package com.melririx.ui.view.datasource.spotify.music;

import com.melririx.ui.view.datasource.spotify.SpotifyState;

/**
 * Binds a loaded state to the view off the UI thread and drops the placeholder row from its
 * children.
 */
class SourceLoadThread extends Thread {

    final SpotifyMusicListAdapter owner;
    private final SpotifyState loadTask;

    SourceLoadThread(SpotifyMusicListAdapter adapter, SpotifyState loadTask) {
        this.owner = adapter;
        this.loadTask = loadTask;
    }

    @Override
    public void run() {
        this.loadTask.bindMusicView(owner.view);
        this.loadTask.getChildren().remove(owner.placeholder);
        // Adapter listeners are notified on the UI thread, not from this worker.
        owner.notifyOnUiThread();
    }

}
