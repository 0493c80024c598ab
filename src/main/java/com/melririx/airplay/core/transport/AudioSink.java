package com.melririx.airplay.core.transport;

import com.melririx.airplay.core.session.Endpoint;

import java.net.SocketException;
import java.net.UnknownHostException;

/**
 * Sink for audio data sent to a remote device.
 *
 * After establishing a connection with {@link AudioSink#connect(String, int)},
 * the method {@link AudioSink#send(byte[], Runnable)} transmits audio data.
 *
 * {@link AudioSink#disconnect()} closes the connection to the device.
 */
public interface AudioSink {

    void disconnect();

    void setDevice(Endpoint device);

    /**
     * Must be called before send. UdpAudioSender rejects send while no socket is open.
     */
    void connect(String address, int port) throws SocketException, UnknownHostException;

    /**
     * In UdpAudioSender the runnable runs after encoding but before the datagram is sent, even if
     * sending then fails.
     */
    void send(byte[] data, Runnable runnable) throws Exception;

    int getSentBytes();

    void flush();
}
