/*
 * Packet buffer that keeps nothing: stored packets are dropped, every lookup returns null, and
 * every length is zero.
 */
package com.melririx.airplay.sink;

import com.melririx.airplay.core.packet.PacketBuffer;

public class SilentAudioSink implements PacketBuffer {
    @Override
    public void storePacket(byte[] data, int sequenceNumber, int timestamp, int length) {

    }

    @Override
    public byte[] getPacket(int sequenceNumber) {
        return null;
    }

    @Override
    public int getLength(int sequenceNumber) {
        return 0;
    }
}
