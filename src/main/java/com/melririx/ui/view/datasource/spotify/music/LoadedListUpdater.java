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
        // tabLayout is read at run time, so a layout emptied by a later initialize still receives
        // these tabs.
        loader.genreSwitch.populateTabs(dataSourceView, loader.genreSwitch.tabLayout, tabWidth, list);
    }

}
