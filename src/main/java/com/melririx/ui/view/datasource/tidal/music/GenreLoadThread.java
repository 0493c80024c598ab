/*
 * Fetches the genre or mood list from the Tidal session on a background thread and hands it to
 * UiListUpdater, which builds the tabs on the UI thread. getGenres is called first, and in MOOD
 * mode its result is replaced by getMoods.
 */
package com.melririx.ui.view.datasource.tidal.music;

import android.app.Activity;

import com.melririx.playback2.TidalConnector;

import java.util.List;

class GenreLoadThread extends Thread {

    private final TidalMusicDataSourceView view;
    private final TidalConnector apiSession;
    private final int tabWidth;
    final TidalGenreSwitch genreSwitch;

    GenreLoadThread(final TidalGenreSwitch genreSwitch, final TidalConnector apiSession, final TidalMusicDataSourceView view, final int tabWidth) {
        this.genreSwitch = genreSwitch;
        this.apiSession = apiSession;
        this.view = view;
        this.tabWidth = tabWidth;
    }


    @Override
    public void run() {
        List modelParts = apiSession.getGenres();
        if(genreSwitch.mode == TidalGenreSwitch.SwitchMode.MOOD)
        {
            modelParts = apiSession.getMoods();
        }
        // With a null list nothing is posted, and the tab row keeps whatever setupTabs left, which
        // is empty.
        if (modelParts != null) {
            final UiListUpdater updater = new UiListUpdater(this, view, tabWidth, modelParts);
            // The switch's context must be an Activity to reach the UI thread.
            final Activity activity = (Activity) genreSwitch.getContext();
            activity.runOnUiThread(updater);
        }
    }
}
