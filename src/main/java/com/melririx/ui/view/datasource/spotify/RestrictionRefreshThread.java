/*
 * Waits about 500 ms, then clears the tracker's scheduled flag and runs its restriction check. An
 * interrupt only ends the wait early.
 */
package com.melririx.ui.view.datasource.spotify;

// refresh restricted entries
class RestrictionRefreshThread extends Thread {
    final SpotifyFavoritesTracker owner;

    RestrictionRefreshThread(SpotifyFavoritesTracker owner) {
        this.owner = owner;
    }

    @Override
    public void run() {
        try {
            Thread.sleep(500);
        } catch (InterruptedException exception) {
        }

        // Cleared before the refresh so that a track recorded during the check can schedule
        // another pass.
        owner.scheduled = false;
        owner.refreshRestricted();
    }
}
