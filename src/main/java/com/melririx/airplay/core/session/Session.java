/*
 * Abstract holder for one streaming session's state: the RTSP connection, audio sender, packet
 * buffer, sync sender, the remote ports and id from SETUP, the encryption flag, latency, volume,
 * CSeq counter and auth challenge. The opener fills these through setters as each handshake step
 * completes, and the releaser nulls the connection objects again. Subclasses supply start and the
 * volume and progress messages.
 */
package com.melririx.airplay.core.session;

import com.melririx.airplay.core.packet.PacketBuffer;
import com.melririx.airplay.core.rtsp.RtspResponse;
import com.melririx.airplay.core.rtsp.connection.RtspConnection;
import com.melririx.airplay.core.transport.AudioSink;
import com.melririx.airplay.core.transport2.PacketSender;
import com.melririx.util.net.SocketReadException;

public abstract class Session {

    /**
     * Set directly by the opener and cleared by the releaser, which reads the peer addresses and
     * channels from it.
     */
    protected AirPlaySession endpoint;
    protected long startTime;
    protected RtspConnection rtspBridge;
    protected AudioSink soundBridge;

    protected int audioPort;
    protected int controlPort;
    protected int timingPort;
    protected String sessionId;
    protected boolean encrypted;
    /**
     * Taken from the RECORD response and only stored here.
     */
    protected int audioLatency;
    protected PacketBuffer audioBridge;
    protected PacketSender syncBridge;

    protected int volumeLevel;
    /**
     * Starts at 0, and callers increment it before building each request, so the first request
     * carries CSeq 1. Only increments are shown, so the number never goes back within a session.
     */
    private int cseq;
    /**
     * Taken from the OPTIONS response and passed to every later request of this session.
     */
    private RtspResponse.AuthChallenge authChallenge;

    public boolean isEncrypted() {
        return encrypted;
    }

    public int getAudioPort() {
        return audioPort;
    }

    public int getControlPort() {
        return controlPort;
    }

    public int getTimingPort() {
        return timingPort;
    }

    public String getSessionId() {
        return sessionId;
    }

    public RtspConnection getRtspBridge() {
        return rtspBridge;
    }

    public AudioSink getSoundBridge() {
        return soundBridge;
    }

    public PacketSender getSyncBridge() {
        return syncBridge;
    }

    public PacketBuffer getAudioBridge() {
        return audioBridge;
    }

    public AirPlaySession getEndpoint() {
        return endpoint;
    }

    public abstract boolean sendVolume() throws SocketReadException;

    public abstract boolean sendProgress(int position, int length, int duration) throws SocketReadException;

    public abstract void start();

    public void setAudioPort(int audioPort) {
        this.audioPort = audioPort;
    }

    public void setControlPort(int controlPort) {
        this.controlPort = controlPort;
    }

    public void setTimingPort(int timingPort) {
        this.timingPort = timingPort;
    }

    public void setSessionId(String sessionId) {
        this.sessionId = sessionId;
    }

    public void setAudioBridge(PacketBuffer audioBridge) {
        this.audioBridge = audioBridge;
    }

    public void setAudioLatency(int audioLatency) {
        this.audioLatency = audioLatency;
    }

    public void setSyncBridge(PacketSender syncBridge) {
        this.syncBridge = syncBridge;
    }

    public void setSoundBridge(AudioSink soundBridge) {
        this.soundBridge = soundBridge;
    }

    public void setRtspBridge(RtspConnection rtspBridge) {
        this.rtspBridge = rtspBridge;
    }

    public void setEncrypted(boolean encrypted) {
        this.encrypted = encrypted;
    }

    public void setVolumeLevel(int volumeLevel) {
        this.volumeLevel = volumeLevel;
    }

    public int getCseq() {
        return cseq;
    }

    /**
     * A plain increment shared by opener and releaser, so TEARDOWN continues the handshake's
     * numbering.
     */
    public void incrementCseq() {
        cseq++;
    }

    public RtspResponse.AuthChallenge getAuthChallenge() {
        return authChallenge;
    }

    public void setAuthChallenge(RtspResponse.AuthChallenge authChallenge) {
        this.authChallenge = authChallenge;
    }
}
