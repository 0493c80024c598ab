package com.melririx.player.devices.airplay;

import com.melririx.airplay.core.session.Session;
import com.melririx.player.device.AirportDevice;

/**
 * Closes an AirPlay-session. When the session is finally closed,
 * {@link DisconnectHandler#disconnect(AirportDevice)} must be called!
 *
 */
public interface SessionStopper {

    /**
     * AirplayConnection calls this while holding the device lock; the state stays ABOLISHING, or
     * LOST for a lost connection, until the handler is called.
     */
    void closeSession(
            AirportDevice airport,
            Session session,
            DisconnectHandler disconnectHandler);

}
