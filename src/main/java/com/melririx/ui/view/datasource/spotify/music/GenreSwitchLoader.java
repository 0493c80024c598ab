/*
 * Background thread that fetches the genre list, or the mood list when the switch is in MOOD mode
 * at run time, and posts LoadedListUpdater on the UI thread to build the tabs.
 */
package com.melririx.ui.view.datasource.spotify.music;

import android.app.Activity;

import com.melririx.mapper.SpotifyConnector;

import java.util.List;

class GenreSwitchLoader extends Thread {

    final SpotifyGenreSwitch genreSwitch;
    private final SpotifyConnector client;
    private final SpotifyMusicDataSourceView dataSourceView;
    private final int tabWidth;

    GenreSwitchLoader(SpotifyGenreSwitch genreSwitch, SpotifyConnector client, SpotifyMusicDataSourceView view, int tabWidth) {
        this.genreSwitch = genreSwitch;
        this.client = client;
        this.dataSourceView = view;
        this.tabWidth = tabWidth;
    }

    @Override
    public void run() {
        List list = this.client.getGenres();
        if (genreSwitch.presentation == SpotifyGenreSwitch.SwitchMode.MOOD) {
            list = this.client.getMoods();
        }
        // A null list posts nothing, so the cleared tab row stays empty.
        if (list != null) {
            Activity activity = (Activity) genreSwitch.getContext();
            activity.runOnUiThread(new LoadedListUpdater(this, dataSourceView, tabWidth, list));
        }
    }

}
