package com.melririx.player.devices.airplay;

import com.melririx.player.device.AirportDevice;

/**
 * Provided to utility classes to be able to make callbacks when the
 * AirPlay-session is effectively closed.
 *
 */
public interface DisconnectHandler {

    /**
     * AirplayConnection checks that the given device is the very one it connected.
     */
    void disconnect(AirportDevice airport);
}
