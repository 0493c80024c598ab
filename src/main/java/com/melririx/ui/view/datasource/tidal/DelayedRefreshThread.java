/*
 * Debounce thread for TidalFavoritesTracker: it sleeps half a second, clears the pending flag,
 * then runs the refresh, so playback changes arriving within that window are handled in one pass.
 */
package com.melririx.ui.view.datasource.tidal;

class DelayedRefreshThread extends Thread {

    final TidalFavoritesTracker tracker;
    
        DelayedRefreshThread(TidalFavoritesTracker tracker) {
            this.tracker = tracker;
        }

        @Override
        public void run() {
            try {
                Thread.sleep(500);
            } catch (InterruptedException e) {
                // nothing to do
            }
            tracker.pendingUpdate = false;
            tracker.refreshFavorites();
        }
    }
