/*
 * Posted to the UI thread to refresh the login button text first, then tell the adapter its data
 * changed.
 */
package com.melririx.ui.view.datasource.tidal.music;

class NotifyAdapterRunnable implements Runnable {
    final TidalMusicListAdapter adapter;

    NotifyAdapterRunnable(TidalMusicListAdapter adapter) {
        this.adapter = adapter;
    }

    @Override
    public void run() {
        adapter.sourceView.updateLoginButtonText();
        adapter.notifyDataSetChanged();
    }
}
