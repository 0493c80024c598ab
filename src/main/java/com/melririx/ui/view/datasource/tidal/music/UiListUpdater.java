/*
 * Builds the genre or mood tabs on the UI thread from the list GenreLoadThread fetched, reaching
 * the switch and its tab container through that loader.
 */
package com.melririx.ui.view.datasource.tidal.music;

import java.util.List;

class UiListUpdater implements Runnable {

    private final TidalMusicDataSourceView view;
    private final int tabWidth;
    private final List items;
    final GenreLoadThread loader;

    UiListUpdater(final GenreLoadThread loadThread, final TidalMusicDataSourceView dataSourceView, int tabWidth, final List items) {
        this.loader = loadThread;
        this.view = dataSourceView;
        this.tabWidth = tabWidth;
        this.items = items;
    }

    @Override
    public void run() {
        loader.genreSwitch.buildTabs(this.view, loader.genreSwitch.tabContainer, this.tabWidth, this.items);
    }
}
