/*
 * Background thread started by TidalDataSourceHelper.canPlayIn that flips a track's favorite state
 * through the helper's connector. It then restarts the music list prefetch and calls the refresh
 * listener.
 */
package com.melririx.ui.view.datasource.tidal;

import com.melririx.player.tidal.TidalTrack;
import com.melririx.ui.view.datasource.tidal.music.TidalMusicListAdapter;
import com.melririx.ui.view.playback.RefreshListener;

class FavoriteToggleThread extends Thread {
    final TidalDataSourceHelper source;
    
        private final TidalTrack track;
        private final RefreshListener playbackCallback;
        FavoriteToggleThread(TidalDataSourceHelper source, TidalTrack track, RefreshListener playbackCallback) {
            this.source = source;
            this.track = track;
            this.playbackCallback = playbackCallback;
        }

        @Override
        public void run() {
            // The current favorite state is looked up on this thread, and the opposite action is
            // applied.
            if (TidalMusicListAdapter.isFavoriteTrack(track, source.tidalApi)) {
                source.tidalApi.removeFavorite(track);
            } else {
                source.tidalApi.addFavorite(track);
            }
            TidalMusicListAdapter.startPrefetch();
            // onRefresh is invoked on this background thread, not on the UI thread.
            playbackCallback.onRefresh();
        }
    }
