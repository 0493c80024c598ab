/*
 * A task that also receives a Playback instance through onEvent.
 */
package com.melririx.player.events.listener;

import com.melririx.player.events.Task;
import com.melririx.player.layout.Playback;

public interface SourceListener extends Task {
    /**
     * @param notifier Playback instance.
     */
    void onEvent(Playback notifier);
}
