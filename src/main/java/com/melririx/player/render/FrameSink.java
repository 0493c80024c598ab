package com.melririx.player.render;

import com.melririx.airplay.core.session.Session;
import com.melririx.player.device.AirportDevice;

/**
 * Told when the session of an airport fails; output is the object that noticed it.
 */
public interface FrameSink {
    void onConnectivityFault( Object output, AirportDevice stream, Session session );
}
