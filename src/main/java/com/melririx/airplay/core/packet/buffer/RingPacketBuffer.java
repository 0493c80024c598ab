/*
 * Keeps recent packets in a fixed ring of 1024 byte arrays, each packetSize long and allocated
 * once in the constructor. Slots are picked by sequence number modulo 1024, so a stored packet is
 * overwritten once a sequence number 1024 higher arrives. The recorded lengths live in a parallel
 * array under the same index.
 */
package com.melririx.airplay.core.packet.buffer;

import com.melririx.airplay.core.packet.PacketBuffer;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class RingPacketBuffer implements PacketBuffer {

    private static final Logger log = LoggerFactory.getLogger(RingPacketBuffer.class);

    /** Number of packet slots in the ring. */
    private static final int SIZE = 1024;

    private int packetSize;

    /** Stored audio packets. */
    private byte[][] packets = new byte[SIZE][];
    /** Stored audio lengths. */
    private int[] lengths = new int[SIZE];


    public RingPacketBuffer (int packetSize) {
        this.packetSize = packetSize;
        allocatePackets();
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public void storePacket (byte[] rawData, int sequenceNumber, int timestamp, int length) {
        synchronized (packets) {
            // For example, sequence 1030 maps to slot 6 and replaces whatever sequence 6 stored
            // there.
            int index = sequenceNumber % SIZE;
            // The whole rawData array is copied, not just length bytes, so rawData may be no
            // longer than packetSize or arraycopy throws.
            System.arraycopy(rawData, 0, packets[index], 0, rawData.length);
            lengths[index] = length;

            if (length > rawData.length){
                log.error("****************************************");
                log.error("AUDIO BUFFER LENGHT: " + rawData.length+" => "+length +" => "+packetSize);
                log.error("****************************************");
            }
        }
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public byte[] getPacket(int sequenceNumber) {
        synchronized (packets) {
            int index = sequenceNumber % SIZE;
            // Returns the slot's own array, which a later storePacket to the same slot overwrites
            // in place.
            return packets[index];
        }
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public int getLength (int sequenceNumber) {
        int index = sequenceNumber % SIZE;
        return lengths[index];
    }

    /**
     * Allocates memory for packet storage.
     */
    private void allocatePackets() {
        for (int i = 0; i < SIZE; i++) {
            packets[i] = new byte[packetSize];
        }
    }

}
