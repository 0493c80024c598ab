package com.melririx.ui.view.datasource.deezer.music;

import android.app.Activity;

import com.melririx.player.R;

/**
 * Loads one tab's content off the UI thread by calling the adapter loader that matches the tab's
 * string id. It then clears the select bar's selection on the UI thread. An id that matches no
 * loader still leads to the clear.
 */
class TabLoadThread extends Thread {
    final DeezerMusicAdapter owner;
    private final int tabId;

    TabLoadThread(DeezerMusicAdapter deezerMusicAdapter, int tab) {
        owner = deezerMusicAdapter;
        tabId = tab;
    }

    @Override
    public void run() {
        boolean hide = false;
        if (tabId == R.string.DeezerPlaylists) {
            owner.loadGroups();
        }
        if (tabId == R.string.DeezerArtists) {
            owner.loadArtists();
        }
        if (tabId == R.string.DeezerAlbums) {
            // Only the albums loader returns a result; true means the select bar is left as it is.
            hide = owner.loadAlbums(0);
        }
        if (tabId == R.string.DeezerTracks) {
            owner.loadTracks();
        }
        if (tabId == R.string.DeezerEditorialAndFriends) {
            owner.loadPlaylists();
        }
        if (!hide) {
            hideSelectBar();
        }
    }

    private void hideSelectBar() {
        ((Activity) owner.getContext()).runOnUiThread(new SelectBarHideTask(this));
    }
}
