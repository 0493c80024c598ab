/*
 * Holds the settings and state of one AirPlay connection as plain mutable fields with getters and
 * setters, none of them synchronized. isConfigured is the only method with logic, and it reports
 * whether the fields a connection needs have been filled in. Setters store values unchecked, so
 * this class enforces no ranges.
 */
package com.melririx.airplay.core.session;

import com.melririx.airplay.core.consumer.RemoteHostRegistry;
import com.melririx.airplay.core.keys.AuthKeys;

public class AirPlaySession {

    /**
     * device address
     */
    private String remoteAddress = null;
    /**
     * RTSP port of the device; 5000 until setRtspPort is called.
     */
    private int rtspPort = 5000;
    /**
     * local network address
     */
    private String localAddress = null;
    private AuthKeys authKeys = null;
    /**
     * Fixed default with no setter, read only through getUserAgent.
     */
    private String userAgent = "Airsuite generic AirPlay-API; Version=0.7";
    /**
     * Stays 0 until setFramesPerPacket is called, which keeps isConfigured false on a new session.
     */
    private int framesPerPacket = 0;
    private Endpoint device;
    /**
     * isConfigured requires both the control and the timing channel, so a null in either leaves
     * the session unconfigured.
     */
    private RemoteHostRegistry controlChannel = null;
    private RemoteHostRegistry timingChannel = null;
    /**
     * Amount of retry
     */
    private int retryCount;
    /**
     * Starts at 40. setVolumeLevel stores any int as given, so values outside 0 to 100 are kept
     * unchanged here.
     */
    private int volumeLevel = 40;
    /**
     * False by default and not checked by isConfigured.
     */
    private boolean encrypted = false;
    /**
     * Internal id of device.
     */
    private String deviceId;

    private boolean compressAudio;

    private boolean streaming;

    /**
     * Zero until setStartTime is called. getStartTimeText returns its decimal form.
     */
    private long startTime;

    /**
     * Like streaming and compressAudio, this is false by default and not part of isConfigured.
     */
    private boolean ready;

    /**
     * True only when both addresses, the keys, both channels and a positive frame count are set.
     * The count starts at 0, so a new session is never configured. RTSP port, device, deviceId and
     * the flags are not checked.
     */
    public boolean isConfigured() {
        return remoteAddress != null
                && localAddress != null
                && authKeys != null
                && framesPerPacket > 0
                && controlChannel != null
                && timingChannel != null;
    }

    public String getRemoteAddress() {
        return remoteAddress;
    }

    public int getRtspPort() {
        return rtspPort;
    }

    public String getLocalAddress() {
        return localAddress;
    }

    public int getVolumeLevel() {
        return volumeLevel;
    }

    public boolean isEncrypted() {
        return encrypted;
    }

    public int getFramesPerPacket() {
        return framesPerPacket;
    }

    public AuthKeys getAuthKeys() {
        return authKeys;
    }

    public String getUserAgent() {
        return userAgent;
    }

    public void setAuthKeys(AuthKeys authKeys) {
        this.authKeys = authKeys;
    }

    public Endpoint getDevice() {
        return device;
    }

    public RemoteHostRegistry getControlChannel() {
        return controlChannel;
    }

    public RemoteHostRegistry getTimingChannel() {
        return timingChannel;
    }

    public void setRemoteAddress(String remoteAddress) {
        this.remoteAddress = remoteAddress;
    }

    /**
     * No range check is made; the value replaces the default 5000 as given.
     */
    public void setRtspPort(int rtspPort) {
        this.rtspPort = rtspPort;
    }

    public void setLocalAddress(String localAddress) {
        this.localAddress = localAddress;
    }

    /**
     * A value of 0 or below is stored but makes isConfigured return false, for example 0 or -1.
     */
    public void setFramesPerPacket(int framesPerPacket) {
        this.framesPerPacket = framesPerPacket;
    }

    public void setControlChannel(RemoteHostRegistry controlChannel) {
        this.controlChannel = controlChannel;
    }

    public void setTimingChannel(RemoteHostRegistry timingChannel) {
        this.timingChannel = timingChannel;
    }

    public void setVolumeLevel(int volumeLevel) {
        this.volumeLevel = volumeLevel;
    }

    public void setRetryCount(int retryCount) {
        this.retryCount = retryCount;
    }

    public void setDevice(Endpoint device) {
        this.device = device;
    }

    public String getDeviceId() {
        return deviceId;
    }

    public void setDeviceId(String deviceId) {
        this.deviceId = deviceId;
    }

    public boolean isCompressAudio() {
        return compressAudio;
    }

    public void setCompressAudio(boolean compressAudio) {
        this.compressAudio = compressAudio;
    }

    public boolean isStreaming() {
        return streaming;
    }

    public void setStreaming(boolean streaming) {
        this.streaming = streaming;
    }


    public boolean isReady() {
        return ready;
    }

    public void setReady(boolean ready) {
        this.ready = ready;
    }

    public long getStartTime() {
        return startTime;
    }

    public String getStartTimeText() {
        // Plain decimal with no padding: 1234 gives "1234", the default 0 gives "0", and negative
        // values keep their minus sign.
        return Long.toString(startTime);
    }

    public void setStartTime(long time) {
        this.startTime = time;
    }

    public void setEncrypted(boolean encrypted) {
        this.encrypted = encrypted;
    }
}
