package com.melririx.ui.view.datasource.spotify.music;

import java.util.List;

/**
 * Runs on the UI thread and fills the switch's current tabLayout with the fetched list.
 */
class LoadedListUpdater implements Runnable {

    final GenreSwitchLoader loader;
    private final SpotifyMusicDataSourceView dataSourceView;
    private final int tabWidth;
    private final List list;

    LoadedListUpdater(GenreSwitchLoader loader, SpotifyMusicDataSourceView view, int tabWidth, List list) {
        this.loader = loader;
        this.dataSourceView = view;
        this.tabWidth = tabWidth;
        this.list = list;
    }

    @Override
    public void run() {
        // Only the loader started last fills the layout; a later initialize has emptied it for its
        // own loader.
        if (loader.genreSwitch.loader == loader) {
            loader.genreSwitch.populateTabs(dataSourceView, loader.genreSwitch.tabLayout, tabWidth, list);
        }
    }

}
