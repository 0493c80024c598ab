/*
 * Contract for a local UDP endpoint that tracks remote peers by host, sends datagrams and hands
 * received packets to attached consumers.
 */
package com.melririx.airplay.core.consumer;

import com.melririx.airplay.core.session.Session;

public interface RemoteHostRegistry {

    int getPort();

    RemoteHost registerConsumer(String host, int port, Session session) throws Exception;

    void addDataConsumer(DataConsumer consumer);

    void unregisterConsumer(String host);

    boolean sendData(byte[] data, String host, int port);

    void removeDataConsumer(DataConsumer consumer);
}
