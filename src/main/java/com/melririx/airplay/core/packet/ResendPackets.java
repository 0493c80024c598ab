package com.melririx.airplay.core.packet;

import com.melririx.util2.Checks;

import java.nio.ByteBuffer;

/**
 * Handles transformations for re-sending of audio packets
 *
 * Request: 0x80, 0xD5 (marker bit may be set), first sequence number in bytes 4 and 5
 * Response: 0x80, 0xD6, 0x00, 0xCF + resent packet
 */
public class ResendPackets {

    /**
     * Checks if a packet is a resend-packet-request.
     *
     * @param packet
     *            Check if this is resend request.
     * @param size
     *            The size of the packet.
     *
     * @return True if packet is resend-request.
     */
    public static boolean isResendRequest (byte[] packet, int size) {
        Checks.requireNotNull(packet);
        // The size must be exactly 8. The marker bit is masked off, so a second byte of 0xD5 or
        // 0x55 both match.
        return size == 8 && packet[0] == ((byte)0x80) && (packet[1] & 0x7f) == ((byte)0x55);
    }

    /**
     * Extracts the first sequence number from the requested packet.
     *
     * @param packet
     *            Resend request.
     * @param dataLen
     *            Length of the request.
     *
     * @return The first retrieved sequence number.
     */
    public static int getSequence (byte[] packet, int dataLen) {
        // Fails through Checks.checkState unless the packet passes isResendRequest with the same
        // length.
        Checks.checkState(isResendRequest(packet, dataLen), "Packet is ResendRequest");

        // Bytes 4 and 5 form a big-endian 16-bit value. The masks stop sign extension, so the
        // result is 0 to 65535; e.g. 0x01, 0x2C gives 300.
        return ((packet[4] << 8) & 0xff00 | (packet[5] & 0xff));
    }

    /**
     * Wraps a packet for resending according to Airplay resend requirements
     *
     * @param packet
     *      Raw packet data
     * @param dataLen
     *      Length of the data
     *
     * @return
     *      Wrapped packet
     */
    public static byte[] wrapPacket(byte[] packet, int dataLen) {
        // build audio repeat response
        ByteBuffer toSend = ByteBuffer.allocate(dataLen + 4);
        // Writes the header bytes 0x80 0xD6 0x00 0xCF in that order, because ByteBuffer is
        // big-endian by default.
        toSend.putInt(0x80D600CF);

        // Only the first dataLen bytes are copied, so the result is always dataLen + 4 bytes long.
        toSend.put(packet, 0, dataLen);
        return toSend.array();
    }

}
