package com.melririx.player.events.listener;

import com.melririx.player.events.Task;
import com.melririx.player.layout.Playback;
import com.melririx.player.model.AbstractPlaylistEntry;

/**
 * Takes both playlist-entry and playback notifications, and is also runnable as a Task.
 */
public interface CompositeListener extends Task {
    /**
     * @param entry Notifier object.
     */
    void onEntry(AbstractPlaylistEntry entry);

    /**
     * @param playback Notifier object
     */
    void onEvent(Playback playback);
}
