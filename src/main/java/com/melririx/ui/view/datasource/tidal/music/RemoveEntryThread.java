/*
 * Runs a tab root's attachView on a background thread and then removes the adapter's header
 * placeholder from that root's children. It then has the adapter notify on the UI thread so the
 * list redraws.
 */
package com.melririx.ui.view.datasource.tidal.music;

import com.melririx.ui.view.datasource.tidal.TidalDataSourceItem;

// подкласс
class RemoveEntryThread extends Thread {
    final TidalMusicListAdapter adapter;
    private final TidalDataSourceItem source;

    RemoveEntryThread(TidalMusicListAdapter adapter, TidalDataSourceItem source) {
        this.adapter = adapter;
        this.source = source;
    }

    @Override
    public void run() {
        source.attachView(adapter.sourceView);
        source.getChildren().remove(adapter.headerPlaceholder);
        adapter.notifyOnUiThread();
    }
}
