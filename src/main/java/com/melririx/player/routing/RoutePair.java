/*
 * Holds one routing entry for ChannelRouter: a Listener and the Channel whose processing it
 * receives. Both references must be non-null and cannot change after construction.
 */
package com.melririx.player.routing;

import com.melririx.audio.core.channel.Channel;
import com.melririx.audio.core.channel.Listener;

import static com.melririx.util2.Checks.requireNotNull;

public class RoutePair {

    private Listener source;
    private Channel sink;

    public RoutePair(Listener source, Channel sink) {
        requireNotNull(source);
        requireNotNull(sink);
        this.source = source;
        this.sink = sink;
    }

    public Listener getSource() {
        return source;
    }

    public Channel getSink() {
        return sink;
    }

}
