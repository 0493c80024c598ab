/*
 * Runs on the UI thread for a playback flagged in TidalFavoritesTracker.refreshFavorites; it
 * pauses that playback and shows a Tidal restriction alert built with the tracker's context.
 */
package com.melririx.ui.view.datasource.tidal;

import com.melririx.player.layout.Playback;
import com.melririx.player.ui.resources.ResourceIds;

import java.util.Map;

class RestrictionDialogRunnable implements Runnable {
    final TidalFavoritesTracker tracker;
    
        private final Map.Entry entry;

        RestrictionDialogRunnable(TidalFavoritesTracker tracker, Map.Entry e) {
            this.tracker = tracker;
            this.entry = e;
        }

        @Override
        public void run() {
            ((Playback)entry.getKey()).pausePlayback();
            // Only the entry key is used, cast to Playback; the track value is ignored.
            new android.app.AlertDialog.Builder(tracker.context).
                    setTitle(tracker.context.getString(ResourceIds.StringRes.TidalRestriction)).
                    setMessage(tracker.context.getString(ResourceIds.StringRes.TidalRestrictionText)).
                    setPositiveButton(ResourceIds.StringRes.ok, null).show();
        }
    }
