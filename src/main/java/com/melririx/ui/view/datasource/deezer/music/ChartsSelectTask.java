/*
 * Toggles the select bar's two editorial buttons as a pair: true turns Charts on and Editorial
 * off, and false does the reverse. Does nothing when the view has no select bar.
 */
package com.melririx.ui.view.datasource.deezer.music;

import com.melririx.player.R;

class ChartsSelectTask implements Runnable {
    final DeezerMusicAdapter owner;
    private final boolean selected;

    ChartsSelectTask(DeezerMusicAdapter deezerMusicAdapter, boolean selected) {
        owner = deezerMusicAdapter;
        this.selected = selected;
    }

    @Override
    public void run() {
        if (owner.sourceView.getSelectBar() != null) {
            owner.sourceView.getSelectBar().updateButtons(R.string.DeezerCharts, selected, R.string.DeezerEditorial, !selected);
        }
    }
}
