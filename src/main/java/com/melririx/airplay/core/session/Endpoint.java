package com.melririx.airplay.core.session;

/**
 * The device a sender streams to: its latency in packets, by which the audio is delayed, and its
 * name for the log.
 */
public interface Endpoint {

    int getLatency();

    String getTitle();
}
