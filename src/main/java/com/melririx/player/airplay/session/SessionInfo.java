package com.melririx.player.airplay.session;

import com.melririx.airplay.core.session.Endpoint;
import com.melririx.player.device.AirportDevice;

/**
 * Reports the device's latency and name to the session. setDevice must be called before either
 * getter is used.
 */
public class SessionInfo implements Endpoint {

    private AirportDevice device;

    @Override
    public int getLatency() {
        return (int) device.getLatencyValue();
    }

    @Override
    public String getTitle() {
        return device.getLabel();
    }

    public void setDevice(AirportDevice device) {
        this.device = device;
    }
}
