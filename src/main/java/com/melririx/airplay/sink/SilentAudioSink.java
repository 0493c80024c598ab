package com.melririx.airplay.sink;

import com.melririx.airplay.core.packet.PacketBuffer;

/**
 * Packet buffer that discards every packet; lookups give null and zero length.
 */
public class SilentAudioSink implements PacketBuffer {
    @Override
    public void storePacket(byte[] data, int size, int index, int type) {

    }

    @Override
    public byte[] getPacket(int index) {
        return null;
    }

    @Override
    public int getLength(int index) {
        return 0;
    }
}
