/*
 * Click handler for one genre tab. It holds the tab's position and TabBarItem so that a click
 * calls GenreSwitch.selectGenre with the same view, position and item that were given when it was
 * created.
 */
package com.melririx.ui.view.datasource.deezer.music;

import android.view.View;

import com.melririx.ui.view.datasource.TabBarItem;

class TabClickListener implements View.OnClickListener {

    private final TabBarItem item;

    private final DeezerMusicDataSourceView view;

    private final int position;
    final GenreSwitch genreSwitch;

    TabClickListener(GenreSwitch genreSwitch, DeezerMusicDataSourceView view, int position, TabBarItem item) {
        this.genreSwitch = genreSwitch;
        this.view = view;
        this.position = position;
        this.item = item;
    }

    public void onClick(View v) {
        genreSwitch.selectGenre(view, position, item);
    }
}
