package com.melririx.airplay.core.transport;

import com.melririx.airplay.core.alac.encode.AlacEncoder;
import com.melririx.util.ByteSwap;
import com.melririx.util2.Checks;
import com.melririx.util.crypto.AesCbcEncryptor;

import java.nio.Buffer;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * Packet converter.
 * <p>
 * Translates chunks of “raw” pcm audio data to AirTunes packet.
 * <p>
 * Offers method encodeFrame() for preparing package for transport through UDP.
 */
public class PacketEncoder {

    private final static Logger log = LoggerFactory.getLogger(PacketEncoder.class);


    /**
     * AlacEncoder for one frame.
     */
    private AlacEncoder encoder;

    /**
     * Session cipher.
     */
    private AesCbcEncryptor cipher;

    /**
     * Number of samples in one frame.
     */
    private int samplesPerFrame;

    /**
     * Number of raw bytes in a frame.
     */
    int frameBytes;

    /**
     * Maximum size of the payload.
     */
    int maxPayloadSize;

    /**
     * Size of current packet.
     */
    int packetBufferSize;

    /**
     * Buffer for data to be encoded
     */
    byte[] workBuffer;

    /**
     * Buffer copied into the work buffer before each encoding.
     */
    byte[] savedFrame;

    /**
     * Data of the packet to be transmitted.
     */
    ByteBuffer packetBuffer;

    /**
     * Static timestamp data, part of header. Gets set up with the used sessionId.
     */
    private byte[] timestampBytes;

    /**
     * Constructor with the following parameters.
     *
     * @param encoder         encoder to use.
     * @param cipher          cipher mode to use for encoding.
     * @param samplesPerFrame samples per frame to use.
     * @param sessionId       id of session as static timestamp
     */
    public PacketEncoder(AlacEncoder encoder, AesCbcEncryptor cipher, int samplesPerFrame, long sessionId) {
        // The encoder is required. A null cipher is allowed and leaves the payload unencrypted.
        Checks.requireNotNull(encoder);

        this.encoder = encoder;
        this.cipher = cipher;
        this.samplesPerFrame = samplesPerFrame;

        // Sizes chain together, e.g. 352 samples give 1408 bytes. Payload capacity is 1500
        // whatever the frame size, and the packet buffer is 1512.
        this.frameBytes = bytesPerFrame(this.samplesPerFrame);
        this.maxPayloadSize = maxPayloadSizeFor(this.frameBytes);
        this.packetBufferSize = packetSize(this.maxPayloadSize);

        workBuffer = new byte[this.maxPayloadSize];
        savedFrame = new byte[this.maxPayloadSize];
        packetBuffer = ByteBuffer.allocate(packetBufferSize);
        // The ByteSwap calls in encodeFrame are paired with this order. Changing only one of them
        // changes the header byte order.
        packetBuffer.order(ByteOrder.LITTLE_ENDIAN);

        // Only the low 32 bits of sessionId are kept. They are written in ByteBuffer's default
        // big-endian order and put as raw bytes, without a swap.
        ByteBuffer tmpBuffer = ByteBuffer.allocate(4);
        tmpBuffer.putInt((int) sessionId);
        timestampBytes = tmpBuffer.array();
    }

    /**
     * Reads a frame of raw audio data, encodes it to alac raw data,
     * encapsulates it in an RTP packet and encrypts the payload if a cipher is set.
     * The packet will be stored in encodedOutput.
     *
     * @param rawData Buffer with raw data to encode
     * @param encodedOutput packet in encoded format, ready for transmission
     * @param packetCount number of sent packet
     * @param elapsedTime elapsed playtime
     * @return size of the packet data array.
     */
    public int encodeFrame(byte[] rawData, byte[] encodedOutput, int packetCount, int elapsedTime) {

        // reuse the working buffer instead of creating a new one each time...
        System.arraycopy(savedFrame, 0, workBuffer, 0, maxPayloadSize);

        // encode samples into the work buffer
        int size = encoder.encode(rawData, frameBytes, workBuffer);

        short rtpHeader = ByteSwap.swapShort((short) -32672);

        // the first packet carries the marker bit
        if (packetCount == 0) {
            rtpHeader = ByteSwap.swapShort((short) -32544);
        }

        // The cast keeps only the low 16 bits, so the sequence wraps: packetCount 65536 is sent as
        // 0.
        short sequenceNumber = ByteSwap.swapShort((short) packetCount);

        int elapsedTimeSwapd = ByteSwap.swapInt(elapsedTime);

        // 12 byte RTP header followed by the encoded payload
        ((Buffer) packetBuffer).rewind();
        // Header is 2+2+4+4 = 12 bytes, which matches the +12 in packetSize.
        packetBuffer.putShort(rtpHeader);
        packetBuffer.putShort(sequenceNumber);
        packetBuffer.putInt(elapsedTimeSwapd);
        packetBuffer.put(timestampBytes);

        // encrypt payload bytes here
        if (cipher == null) {
            // The payload must be at most 1500 bytes. A larger encoded size overflows
            // packetBuffer.
            packetBuffer.put(workBuffer, 0, size);
        } else {
            // Encrypts in place, so workBuffer holds ciphertext until it is refilled from
            // savedFrame on the next call.
            cipher.encrypt(workBuffer, size);
            packetBuffer.put(workBuffer, 0, size);
        }

        // copy data from local buffer into result array
        int returnLength = packetSize(size);
        // encodedOutput must hold at least size + 12 bytes.
        System.arraycopy(packetBuffer.array(), 0, encodedOutput, 0, returnLength);

        return returnLength;
    }

    public static int bytesPerFrame(int numFrames) {
        // 4 bytes per sample frame
        return numFrames * 4;
    }

    /**
     * The argument does not affect the result, which is always 1500.
     */
    public static int maxPayloadSizeFor(int maxBytesPerFrame) {
        return 1500;
    }

    public static int packetSize(int numBytes) {
        return numBytes + 12;
    }
}
