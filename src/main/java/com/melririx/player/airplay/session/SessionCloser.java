/*
 * Ends a device's AirPlay session. It first releases the core session through SessionReleaser,
 * then hands the device to the DisconnectHandler. The parameter named session is the device, and
 * airplaySession is the session.
 */
package com.melririx.player.airplay.session;

import com.melririx.airplay.core.session.Session;
import com.melririx.airplay.core.session.SessionReleaser;
import com.melririx.player.devices.airplay.DisconnectHandler;
import com.melririx.player.devices.airplay.SessionStopper;
import com.melririx.player.device.AirportDevice;

public class SessionCloser implements SessionStopper {

    @Override
    public void closeSession(AirportDevice session, Session airplaySession, DisconnectHandler disconnectHandler) {
        SessionReleaser closeSession = new SessionReleaser(airplaySession);
        closeSession.release();
        disconnectHandler.disconnect(session);
    }
}
