package com.melririx.player.devices.airplay;

import android.content.Context;
import com.melririx.player.device.AirportDevice;

/**
 * Starts playback on an AirPlay-device and controls keep alive; see {@link AirplayConnection}.
 *
 */
public interface PlaybackController {

    /**
     * The result comes back through connectionListener, not a return value; AirplayConnection
     * calls this while holding the device lock.
     */
    void openSession(
            AirportDevice airport,
            ConnectionListener connectionListener,
            Context context);

    /**
     * @param keepAlive flag - if the connection should be kept alive
     */
    void setKeepAlive(boolean keepAlive);

    boolean isKeepAlive();
}
