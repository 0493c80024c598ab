/*
 * Runs on the UI thread once MusicListLoadThread has fetched the genres, and passes the captured
 * view, layout, position and list to the loader's GenreSwitch, which builds the genre items.
 */
package com.melririx.ui.view.datasource.deezer.music;

import android.widget.LinearLayout;

import java.util.List;

class MusicListUpdateTask implements Runnable {

    private final DeezerMusicDataSourceView view;
    private final LinearLayout layout;
    private final int position;
    private final List items;
    /**
     * Reaches the GenreSwitch through the loader.
     */
    final MusicListLoadThread loader;

    MusicListUpdateTask(MusicListLoadThread loader, DeezerMusicDataSourceView view, LinearLayout layout, int position,
                               List items) {
        this.loader = loader;
        this.view = view;
        this.layout = layout;
        this.position = position;
        this.items = items;
    }

    public void run() {
        loader.genreSwitch.addGenreItems(view, layout, position, items);
    }
}
