/*
 * Listens to a Stage and tracks playbacks that are playing one of the service's tracks without an
 * exclusive device. Each added or removed Playback is checked again, and matches are kept in
 * insertion order. A match schedules one delayed refresh thread. The refresh keeps the first
 * tracked playback, and for each later one it posts a task to the UI thread that pauses it and
 * shows a restriction dialog. Call release to stop listening.
 */
package com.melririx.ui.view.datasource.spotify;

import android.app.Activity;
import android.content.Context;

import app.model.ModelEvent;
import app.model.ModelListener;

import com.melririx.player.layout.Playback;
import com.melririx.player.layout.PlaybackState;
import com.melririx.player.layout.Stage;
import com.melririx.player.model.AbstractPlaylistEntry;
import com.melririx.player.spotify.SpotifyTrack;

import java.util.Collection;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.Map;

public class SpotifyFavoritesTracker implements ModelListener {
    Context context;
    /**
     * Volatile so that the refresh thread's reset is seen by the thread calling scheduleRefresh.
     */
    volatile boolean scheduled;
    private Stage stage;
    /**
     * Insertion-ordered, so "first" means the earliest recorded playback; putting an existing key
     * again keeps its position. Every access is synchronized on this map.
     */
    private Map<Playback, SpotifyTrack> restrictedEntries = new LinkedHashMap<Playback, SpotifyTrack>();

    public SpotifyFavoritesTracker(Stage stage, Context context) {
        this.stage = stage;
        this.context = context;
        stage.addListener(this);
    }

    public void release() {
        stage.removeListener(this);
    }

    @Override
    public void onChanged(ModelEvent modelEvent) {}

    @Override
    public void onAdded(ModelEvent event) {
        if (event.getTarget() instanceof Playback) {
            trackEntry((Playback) event.getTarget());
        }
    }

    /**
     * Records the playback only if it is PLAYING a track of the service with no exclusive device;
     * in every other case any existing record is removed.
     */
    private void trackEntry(Playback playback) {
        // only playing entries are of interest
        if (playback.getState() == PlaybackState.PLAYING) {
            // get current entry, check if its a spotify track
            AbstractPlaylistEntry entry = playback.getActualItem();
            if (entry instanceof SpotifyTrack) {
                SpotifyTrack track = (SpotifyTrack) entry;
                boolean schedule = false;

                synchronized (restrictedEntries) {
                    if (playback.getExclusiveDevice() == null) {
                        // remember it and check again after a delay
                        restrictedEntries.put(playback, track);
                        schedule = true;
                    } else {
                        restrictedEntries.remove(playback);
                    }
                }

                // Called after leaving the map lock, so that lock and this object's lock are never
                // held together.
                if (schedule)
                    scheduleRefresh();
            } else {
                synchronized (restrictedEntries) {
                    restrictedEntries.remove(playback);
                }
            }
        } else {
            synchronized (restrictedEntries) {
                restrictedEntries.remove(playback);
            }
        }
    }

    /**
     * Synchronized on this object, so at most one refresh thread is pending at a time; later
     * requests are absorbed until the thread clears scheduled.
     */
    private synchronized void scheduleRefresh() {
        if (!scheduled) {
            scheduled = true;
            new RestrictionRefreshThread(this).start();
        }
    }

    /**
     * For example, if playbacks A, B and C were recorded in that order, A stays while B and C each
     * get a dialog task and are removed, which leaves the map as {A}.
     */
    final void refreshRestricted() {
        synchronized (restrictedEntries) {
            Collection<Playback> toRemove = new HashSet<Playback>();

            // the first entry is left in the map
            boolean first = true;

            for (Map.Entry<Playback, SpotifyTrack> candidate : restrictedEntries.entrySet()) {
                if (first) {
                    first = false;
                } else {
                    // Removals are collected and applied after the loop, because removing from the
                    // map while iterating its entry set would throw
                    // ConcurrentModificationException.
                    toRemove.add(candidate.getKey());

                    // The context must be an Activity, or this cast throws ClassCastException.
                    Activity activity = (Activity) context;

                    activity.runOnUiThread(new RestrictionDialogTask(this, candidate));
                }
            }

            for (Playback playback : toRemove) {
                restrictedEntries.remove(playback);
            }
        }
    }

    @Override
    public void onRemoved(ModelEvent modelEvent) {
        // if a playback status object is removed we remove it from the list of tracked objects independently of its content
        if (modelEvent.getSource() instanceof Playback) {
            // A Playback that is the event source is dropped whatever it is playing, and then the
            // target, if it is a Playback, is checked again.
            Playback playback = (Playback) modelEvent.getSource();
            synchronized (restrictedEntries) {
                restrictedEntries.remove(playback);
            }
        }

        if (modelEvent.getTarget() instanceof Playback) {
            trackEntry((Playback) modelEvent.getTarget());
        }
    }
}
