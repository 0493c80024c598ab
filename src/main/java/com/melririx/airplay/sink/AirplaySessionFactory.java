/*
 * Builds an AirplaySession that plays sound through a native output device; its RTSP, sync and
 * audio bridges are set to implementations that do nothing.
 */
package com.melririx.airplay.sink;

import com.melririx.airplay.core.session.Session;
import com.melririx.player.device.NativeOutputDevice;

public class AirplaySessionFactory {

    
    public Session create(NativeOutputDevice device) {
        AirplaySession session = new AirplaySession();
        session.setSoundBridge(new NativeAirplaySession(device));
        session.setRtspBridge(new NoOpServiceHandler());
        session.setSyncBridge(new NoOpStatusListener());

        session.setAudioBridge(new SilentAudioSink());
        return session;
    }
    
}
