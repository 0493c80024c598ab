package com.melririx.player.devices.airplay;

import com.melririx.airplay.core.session.Session;
import com.melririx.player.device.AirportDevice;

/**
 * Interface to get results back on connection callbacks run async.
 *
 */
public interface ConnectionListener {

    /**
     * AirplayConnection passes itself to openSession and receives the result here.
     */
    void onConnected(AirportDevice airport, Session session);

    void onConnectFailed(AirportDevice airport, Exception e);
}
