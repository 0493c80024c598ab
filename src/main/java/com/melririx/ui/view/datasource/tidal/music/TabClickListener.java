/*
 * Forwards a click on one genre or mood tab to TidalGenreSwitch.onTabSelected. buildTabs gives
 * each tab its own listener holding the view, genre and tab.
 */
package com.melririx.ui.view.datasource.tidal.music;

import android.view.View;

import com.melririx.player.tidal.TidalGenre;
import com.melririx.ui.view.datasource.TabBarItem;

class TabClickListener implements View.OnClickListener {

    private final TidalMusicDataSourceView view;
    private final TidalGenre genre;
    private final TabBarItem tabItem;
    final TidalGenreSwitch genreSwitch;

    TabClickListener(final TidalGenreSwitch genreSwitch, final TidalMusicDataSourceView view, final TidalGenre genre, final TabBarItem tab) {
        this.genreSwitch = genreSwitch;
        this.view = view;
        this.genre = genre;
        this.tabItem = tab;
    }

    @Override
    public void onClick(final View v) {
        genreSwitch.onTabSelected(this.view, this.genre, this.tabItem);
    }

}
