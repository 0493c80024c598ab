/*
 * Registers sessions together with their device and audio channel for rendering, finds a session
 * by device, starts rendering and switches exclusive mode.
 */
package com.melririx.player.render;

import com.melririx.airplay.core.session.Session;
import com.melririx.audio.core.channel.Channel;
import com.melririx.player.device.AbstractDevice;

public interface RenderHub {

    void addSession(Session session, AbstractDevice streamingItem, Channel channel);

    void removeSession(Session airplaySession);

    Session findSession(AbstractDevice stream);

    void start();

    void setExclusive( boolean exclusive );
}
