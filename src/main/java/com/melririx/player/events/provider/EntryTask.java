/*
 * A task that additionally receives a playlist entry through onEntry.
 */
package com.melririx.player.events.provider;

import com.melririx.player.events.Task;
import com.melririx.player.model.AbstractPlaylistEntry;

public interface EntryTask extends Task {
    void onEntry(AbstractPlaylistEntry entry);
}
