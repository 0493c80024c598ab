/*
 * Groups one getter per listener kind, so a consumer can fetch all seven listener types from a
 * single object.
 */
package com.melririx.player.events.listener;

public interface ListenerSet {
    VolumeListener getVolumeListener();

    StateListener getStateListener();

    SourceListener getSourceListener();

    CompositeListener getCompositeListener();

    ErrorListener getErrorListener();

    TrackListener getTrackListener();

    ProgressListener getProgressListener();
}
