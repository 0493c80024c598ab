/*
 * Adapts a NativeOutputDevice to the audio-sink interface. Each sent buffer goes to a
 * NativeAudioOutput, flush clears that output's buffer ring, and disconnect releases it. The
 * device's volume is reported as the buffer level.
 */
package com.melririx.airplay.sink;

import com.melririx.airplay.core.session.Endpoint;
import com.melririx.airplay.core.transport.AudioSink;
import com.melririx.player.device.NativeOutputDevice;

public class NativeAirplaySession implements AudioSink, BufferLevelSource
{

    private NativeOutputDevice device;
    private NativeAudioOutput output;

    public NativeAirplaySession(NativeOutputDevice device)
    {
        this.device = device;
        output = new NativeAudioOutput();
        output.setLevelSource(this);
    }

    /**
     * The output plays while this value is above zero and stops at zero, so a device volume of
     * zero halts the audio track.
     */
    @Override
    public int getBufferLevel() {
        return device.getVolumeValue();
    }

    @Override
    public void send(byte[] buffer, Runnable callback) {
        output.writeAudio(buffer);
    }

    @Override
    public void connect(String host, int port) {
    }

    @Override
    public void setDevice(Endpoint endpoint) {
    }

    @Override
    public void disconnect() {
        output.release();
    }

    @Override
    public int getSentBytes() {
        return 0;
    }

    @Override
    public void flush() {
        output.clearBuffers();
    }

}
