/*
 * Click handler created for each genre or mood tab. It forwards to the switch's onTabSelected with
 * the entry and tab captured at creation, and ignores the clicked view passed in.
 */
package com.melririx.ui.view.datasource.spotify.music;

import android.view.View;

import com.melririx.player.spotify.SpotifyGenre;
import com.melririx.ui.view.datasource.TabBarItem;

class TabClickListener implements View.OnClickListener {

    final SpotifyGenreSwitch genreSwitch;
    private final SpotifyMusicDataSourceView dataSourceView;
    private final SpotifyGenre entry;
    private final TabBarItem tabItem;

    TabClickListener(SpotifyGenreSwitch sgs, SpotifyMusicDataSourceView view, SpotifyGenre entry, TabBarItem item) {
        this.genreSwitch = sgs;
        this.dataSourceView = view;
        this.entry = entry;
        this.tabItem = item;
    }

    @Override
    public void onClick(View view) {
        genreSwitch.onTabSelected(dataSourceView, this.entry, tabItem);
    }

}
