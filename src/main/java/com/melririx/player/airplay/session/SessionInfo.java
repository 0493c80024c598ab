package com.melririx.player.airplay.session;

import com.melririx.airplay.core.session.Endpoint;
import com.melririx.player.device.AirportDevice;

/**
 * Reports the device's latency and name to the session. setSession must be called before either
 * getter is used.
 */
public class SessionInfo implements Endpoint {

    private AirportDevice session;

    @Override
    public int getLatency() {
        return (int) session.getLatencyValue();
    }

    @Override
    public String getTitle() {
        return session.getLabel();
    }

    public void setSession(AirportDevice session) {
        this.session = session;
    }
}
