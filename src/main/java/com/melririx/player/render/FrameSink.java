package com.melririx.player.render;

import com.melririx.airplay.core.session.Session;
import com.melririx.player.device.AirportDevice;

/**
 * Takes one output frame together with the device and session it belongs to.
 */
public interface FrameSink {
    void onConnectivityFault( Object output, AirportDevice stream, Session session );
}
