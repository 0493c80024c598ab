/*
 * Callback for each packet a registry accepts, with the sender's host entry and port.
 */
package com.melririx.airplay.core.consumer;

public interface DataConsumer {

    void onPacket(RemoteHostRegistry registry, byte[] data, int length, RemoteHost host, int port);
}
