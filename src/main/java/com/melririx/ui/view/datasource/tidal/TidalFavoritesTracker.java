/*
 * Tracks stage playbacks that play a Tidal track without an exclusive device, kept in insertion
 * order and updated from model add and remove events. Additions trigger a debounced refresh via
 * DelayedRefreshThread, which keeps the oldest entry and, for each later one, removes it and posts
 * a RestrictionDialogRunnable that pauses it. The map uses its own lock; release removes the stage
 * listener.
 */
package com.melririx.ui.view.datasource.tidal;

import android.app.Activity;
import android.content.Context;

import app.model.ModelEvent;
import app.model.ModelListener;
import com.melririx.player.layout.Playback;
import com.melririx.player.layout.PlaybackState;
import com.melririx.player.layout.Stage;
import com.melririx.player.model.AbstractPlaylistEntry;
import com.melririx.player.tidal.TidalTrack;

import java.util.Collection;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.Map;

/**
 * Watches playbacks of Tidal tracks. When more than one playback without an
 * exclusive device plays a Tidal track, all but the first one are paused and
 * a restriction notice is shown.
 */
public class TidalFavoritesTracker implements ModelListener {


    /**
     * Insertion order decides which playback stays; putting an existing key again keeps its
     * original position.
     */
    private Map<Playback, TidalTrack> trackByItem = new LinkedHashMap<Playback, TidalTrack>();
    private Stage player;
    /**
     * Must be an Activity, because refreshFavorites casts it to post UI work.
     */
    Context context;
    /**
     * Cleared by DelayedRefreshThread outside the tracker's lock.
     */
    volatile boolean pendingUpdate = false;


    public TidalFavoritesTracker(Stage player, Context context) {
        this.player = player;
        this.context = context;
        player.addListener(this);
    }

    public void release() {
        player.removeListener(this);
    }

    @Override
    public void onAdded(ModelEvent e) {
        if (e.getTarget() instanceof Playback) {
            updateTrack((Playback)e.getTarget());
        }
    }

    /**
     * Only a playing Tidal track without an exclusive device is tracked; any other state, item or
     * device removes the playback.
     */
    private void updateTrack(Playback playback) {
        if (playback.getState() == PlaybackState.PLAYING) {
            AbstractPlaylistEntry item = playback.getActualItem();
            if (item instanceof TidalTrack) {
                TidalTrack track = (TidalTrack) item;
                boolean add;
                synchronized (trackByItem) {
                    if (playback.getExclusiveDevice() == null) {
                        // no exclusive device: add element to the map
                        trackByItem.put(playback, track);
                        add = true;
                    } else {
                        // exclusive device set: exclude element from the map
                        trackByItem.remove(playback);
                        add = false;
                    }
                }
                if (add) {
                    scheduleRefresh();
                }
            } else {
                synchronized (trackByItem) {
                    trackByItem.remove(playback);
                }
            }
        } else {
            synchronized (trackByItem) {
                trackByItem.remove(playback);
            }
        }
    }

    /**
     * Coalesces calls: while a refresh is pending, no new thread starts, so three plays within 500
     * ms yield one refresh.
     */
    private synchronized void scheduleRefresh() {
        if(!pendingUpdate) {
            pendingUpdate = true;
            new DelayedRefreshThread(this).start();
        }
    }

    /**
     * Runs on DelayedRefreshThread. With entries A, B and C in insertion order, A stays, while B
     * and C are removed and each gets a restriction alert posted to the UI thread.
     */
    final void refreshFavorites() {
        synchronized (trackByItem) {
            Collection<Playback> toRemove = new HashSet<Playback>();
            boolean first = true;

            // the first playback keeps playing, all others are stopped
            for (Map.Entry<Playback, TidalTrack> e: trackByItem.entrySet()) {
                if (first) {
                    first = false;
                } else {
                    toRemove.add(e.getKey());
                    ((Activity)context).runOnUiThread(new RestrictionDialogRunnable(this, e));
                }
            }
            // Removal waits until after the loop, since removing while iterating entrySet would
            // throw ConcurrentModificationException.
            for (Playback p: toRemove) {
                trackByItem.remove(p);
            }
        }
    }

    @Override
    public void onRemoved(ModelEvent e) {
        if (e.getSource() instanceof Playback) {
            Playback playback = (Playback) e.getSource();
            synchronized (trackByItem) {
                trackByItem.remove(playback);
            }
        }
        if (e.getTarget() instanceof Playback) {
            updateTrack((Playback) e.getTarget());
        }
    }

    @Override
    public void onChanged(ModelEvent event) {

    }
}
