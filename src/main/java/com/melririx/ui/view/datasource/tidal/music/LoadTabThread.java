/*
 * Loads one tab's content off the UI thread. The tab is named by its string resource id, and only
 * the matching adapter loader runs. Only the Albums loader returns a result. For every other tab,
 * and whenever loadAlbums returns false, SelectBarHider clears the select bar's selection on the
 * UI thread.
 */
package com.melririx.ui.view.datasource.tidal.music;

import android.app.Activity;
import com.melririx.player.ui.resources.ResourceIds;

// подкласс
class LoadTabThread extends Thread {
    final TidalMusicListAdapter adapter;
    private final int tabType;

    LoadTabThread(TidalMusicListAdapter adapter, int tabType) {
        this.adapter = adapter;
        this.tabType = tabType;
    }

    @Override
    public void run() {
        // Stays false unless the Albums branch sets it, so any other tab id ends with the
        // selection cleared.
        boolean loaded = false;

        final int playlistsType = ResourceIds.StringRes.TidalPlaylists;
        if (this.tabType == playlistsType) {
            adapter.loadTabContent();
        }

        final int artistsType = ResourceIds.StringRes.TidalArtists;
        if (this.tabType == artistsType) {
            adapter.loadArtists();
        }

        final int albumsType = ResourceIds.StringRes.TidalAlbums;
        if (this.tabType == albumsType) {
            // Passes 0 to loadAlbums; the returned flag alone decides whether the selection is
            // kept.
            loaded = adapter.loadAlbums(0);
        }

        final int tracksType = ResourceIds.StringRes.TidalTracks;
        if (this.tabType == tracksType) {
            adapter.loadTracks();
        }

        final int editorialAndFriendsType = ResourceIds.StringRes.TidalEditorialAndFriends;

        if (this.tabType == editorialAndFriendsType) {
            adapter.populateRootEntries();
        }

        if (!loaded) {
            hideSelectBar();
        }
    }

    private void hideSelectBar() {
        ((Activity) adapter.getContext()).runOnUiThread(new SelectBarHider(this));
    }
}
