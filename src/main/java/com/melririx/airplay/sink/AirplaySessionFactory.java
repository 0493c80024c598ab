package com.melririx.airplay.sink;

import com.melririx.airplay.core.session.Session;
import com.melririx.player.device.NativeOutputDevice;

public class AirplaySessionFactory {

    
    /**
     * Only the audio sink does real work. RTSP and packet sending are no-ops, and stored packets
     * are discarded.
     */
    public Session create(NativeOutputDevice device) {
        AirplaySession session = new AirplaySession();
        session.setAudioSink(new NativeAirplaySession(device));
        session.setRtspConnection(new NoOpServiceHandler());
        session.setPacketSender(new NoOpStatusListener());

        session.setPacketBuffer(new SilentAudioSink());
        return session;
    }
    
}
