/*
 * Fetches the genre list from the Deezer connector off the UI thread, then hands a non-null result
 * to a MusicListUpdateTask posted to the activity's UI thread, which adds the genre items to the
 * given layout at the given position.
 */
package com.melririx.ui.view.datasource.deezer.music;

import android.app.Activity;
import android.widget.LinearLayout;

import com.melririx.deezer.DeezerConnector;

import java.util.List;

class MusicListLoadThread extends Thread {

    private final DeezerMusicDataSourceView view;
    private final LinearLayout layout;
    private final int position;
    private final DeezerConnector source;
    final GenreSwitch genreSwitch;

    MusicListLoadThread(GenreSwitch genreSwitch, DeezerConnector source, DeezerMusicDataSourceView view, LinearLayout layout, int position) {
        this.genreSwitch = genreSwitch;
        this.source = source;
        this.view = view;
        this.layout = layout;
        this.position = position;
    }

    public void run() {
        // A null result posts nothing, so the layout stays unchanged. The Activity cast requires
        // the GenreSwitch context to be an Activity.
        List items = source.getGenres();

        if (items != null)
            ((Activity) genreSwitch.getContext()).runOnUiThread(new MusicListUpdateTask(this, view, layout, position, items));
    }
}
