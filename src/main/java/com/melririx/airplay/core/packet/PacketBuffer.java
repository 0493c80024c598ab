/*
 * Contract for storing packet bytes by sequence number and reading the bytes and their recorded
 * length back by that number.
 */
package com.melririx.airplay.core.packet;

public interface PacketBuffer {

    void storePacket (byte[] body, int sequenceNumber, int timestamp, int length);

    byte[] getPacket(int sequenceNumber);

    int getLength(int sequenceNumber);
}
