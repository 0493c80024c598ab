/*
 * Receives each state change of an AirplayConnection, with the connection and its airport. The
 * calls may arrive on the connection's background threads rather than the caller's.
 */
package com.melririx.player.devices.airplay;

import com.melririx.airplay.core.session.Session;
import com.melririx.player.device.AirportDevice;

/**
 * Interface to get results back on connection callbacks run async.
 *
 */
public interface AirplayConnectionCallbacks {

    void onConnecting(AirplayConnection connection, AirportDevice airport);

    void onConnectFailed(AirplayConnection connection, AirportDevice airport, Exception e);

    void onConnected(AirplayConnection connection, AirportDevice airport, Session session);

    /**
     * Called after the airport is set LOST and doDisconnect has run.
     */
    void onLost(AirplayConnection connection, AirportDevice airport);

    void onDisconnecting(AirplayConnection connection, AirportDevice airport);

    void onDisconnected(AirplayConnection connection, AirportDevice airport);

}
