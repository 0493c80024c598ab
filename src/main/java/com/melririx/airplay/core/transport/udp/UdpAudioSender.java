package com.melririx.airplay.core.transport.udp;

import com.melririx.airplay.core.alac.encode.AlacEncoder;
import com.melririx.airplay.core.packet.PacketBuffer;
import com.melririx.airplay.core.session.Endpoint;
import com.melririx.airplay.core.transport.AudioSink;
import com.melririx.airplay.core.transport.PacketEncoder;
import com.melririx.util2.Checks;
import com.melririx.util.crypto.AesCbcEncryptor;

import java.io.IOException;
import java.net.DatagramPacket;
import java.net.DatagramSocket;
import java.net.InetAddress;
import java.net.SocketException;
import java.net.UnknownHostException;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * Sends encoded audio packets to a device over UDP.
 */
public class UdpAudioSender implements AudioSink {

    private static final Logger log = LoggerFactory.getLogger(UdpAudioSender.class);

    /**
     * Session cipher.
     */
    private AesCbcEncryptor cipher;

    /**
     * Next packet buffer array
     */
    private byte[] encodedBuffer;

    /**
     * Internal helper.
     * Packet.
     */
    private DatagramPacket packet = new DatagramPacket(new byte[0], 0);

    /**
     * The datagram socket used by the RTP sender.
     */
    private DatagramSocket socket;

    /**
     * Compressing audio data from raw to output stream.
     */
    private AlacEncoder encoder;

    /**
     * Packet encoder for single frame.
     */
    private PacketEncoder packetEncoder;

    /**
     * Frames per packet.
     */
    private int framesPerPacket;

    /**
     * destination endpoint.
     */
    private Endpoint device;

    /**
     * Receives every sent packet.
     */
    private PacketBuffer resendBuffer;

    private boolean sessionOpen;

    private int packetCount;
    private int timestamp;
    private long sessionId;

    private int filledSlots;
    /**
     * The delay ring has delayFrames + 1 slots, and writeIndex cycles through 0..delayFrames.
     */
    private int delayFrames;
    private int writeIndex;
    private byte[] delayRing;

    private byte[] scratchBuffer;

    /**
     * Encoder and resendBuffer are required. A null cipher sends unencrypted payloads.
     */
    public UdpAudioSender(AlacEncoder encoder, AesCbcEncryptor cipher, int framesPerPacket, long sessionId,
                          PacketBuffer resendBuffer) {

        Checks.requireNotNull(encoder);
        Checks.requireNotNull(resendBuffer);

        this.encoder = encoder;
        this.cipher = cipher;
        this.framesPerPacket = framesPerPacket;
        this.resendBuffer = resendBuffer;

        packetCount = 0;
        timestamp = 0;
        this.sessionId = sessionId;

        packetEncoder = new PacketEncoder(encoder, cipher, this.framesPerPacket, this.sessionId);
        allocatePacketBuffer();
    }

    /**
     * Only the packet buffer is allocated here. With framesPerPacket 0 it is still 1512 bytes.
     */
    protected UdpAudioSender() {
        allocatePacketBuffer();
    }

    @Override
    public void send(byte[] data, Runnable callback) throws Exception {
        Checks.checkState(isConnected(), "Bridge is connected well");

        // ensure we have the correct amount of delay frames
        if (device != null) {
            // Delay follows the device's current value on each send. A change reallocates the ring
            // and drops buffered audio.
            int deviceDelay = device.getLatency();
            if (deviceDelay != delayFrames) {
                setDelayFrames(deviceDelay);
            }
        }

        if (this.delayFrames > 0) {
            // Replaces data in place with the delayed chunk before it is encoded.
            this.applyDelay(data);
        }

        int packetLength = this.packetEncoder.encodeFrame(data, this.encodedBuffer, this.packetCount, this.timestamp);
        // Stored before sending, using the not-yet-advanced counters, so each entry matches the
        // packet header.
        this.resendBuffer.storePacket(this.encodedBuffer, this.packetCount, this.timestamp, packetLength);

        if(callback != null) {
            callback.run();
        }

        // try to send data
        try {
            sendPacket(this.encodedBuffer, packetLength);
        } catch (IOException e) {
            // Counters are not advanced on failure, so the next send reuses this packetCount and
            // timestamp.
            throw new Exception("TransmissionError: Cannot send data (1)", e);
        }

        // prepare for next loop
        advanceCounters();
    }

    /**
     * Implements a ringbuffer.
     * Fill data to be played into a ringbuffer at writeIndex*dataLen location, after
     * increasing counters, speed ahead or discard preprocessed data depending on the
     * status of the delay lines.
     *
     * @param data
     */
    public void applyDelay(byte[] data) {
        byte[] ringBuffer = this.delayRing;
        final int dataLen = data.length;
        final int ringBufferPos = this.writeIndex * dataLen;
        if (ringBuffer != null) {
            if (ringBufferPos + dataLen <= ringBuffer.length) {
                System.arraycopy(data, 0, ringBuffer, ringBufferPos, dataLen);
            } else {
                // A chunk that does not fit at its slot offset goes to offset 0 instead.
                System.arraycopy(data, 0, ringBuffer, 0, dataLen);
            }
        }

        this.writeIndex++;
        // Wraps after delayFrames, e.g. with delay 2 the slots go 0, 1, 2, 0.
        if (this.writeIndex > this.delayFrames) {
            this.writeIndex = 0;
        }

        this.filledSlots++;
        // Reads the slot at the new writeIndex, which is the oldest chunk. With delay 2, outputs
        // are zeros, zeros, then chunk 0 at the third call.
        if (this.filledSlots > this.delayFrames) {
            int rp = this.writeIndex * dataLen;
            if (ringBuffer != null && rp + dataLen <= ringBuffer.length) {
                System.arraycopy(ringBuffer, rp, data, 0, dataLen);
                this.filledSlots--;
            }
        } else {
            // Until the ring is full, the output is zeros from the scratch buffer, which is never
            // written.
            System.arraycopy(getScratchBuffer(data.length), 0, data, 0, data.length);
        }
    }

    private byte[] getScratchBuffer(int size) {
        // Reallocated only when the chunk length changes.
        if (this.scratchBuffer == null || this.scratchBuffer.length != size) {
            this.scratchBuffer = new byte[size];
        }
        return this.scratchBuffer;
    }

    public boolean sendPacket(byte[] data, int length) throws IOException {
        packet.setData(data);
        packet.setLength(length);
        // Needs a connected socket. The destination comes from connect, so the packet carries no
        // address.
        socket.send(packet);

        return true;
    }

    /**
     * set up FIFO
     *
     * @param frames
     */
    public void setDelayFrames(int frames) {
        if (device != null && device.getTitle() != null) {
            log.debug(String.format("Set delay of airplay device '%s' to %d", device.getTitle(), frames));
        }

        this.delayFrames = frames;
        if (this.delayFrames > 0) {
            this.filledSlots = 0;
            this.writeIndex = 0;

            // E.g. delay 2 with a 1512-byte packet buffer gives 4536 bytes. Resetting the counters
            // restarts the zero-filled warm-up.
            this.delayRing = new byte[getPacketBufferSize() * (this.delayFrames + 1)];

        } else {
            this.delayRing = null;
        }
    }

    /**
     * Establish a datagram connection to device using open port.
     */
    @Override
    public void connect(String host, int port) throws SocketException, UnknownHostException {
        Checks.checkState(!sessionOpen, "Bridge is not already connected");

        InetAddress addr = InetAddress.getByName(host);

        // Each connect opens a new socket on a local port chosen by the system.
        socket = new DatagramSocket();

        socket.connect(addr, port);
        sessionOpen = true;
    }

    /**
     * Close the datagram connection to device.
     */
    @Override
    public void disconnect() {
        if (socket != null) {
            socket.close();
            socket = null;
            sessionOpen = false;
            // Delay and device are cleared together with the socket. After reconnecting, delay
            // returns only after setDevice.
            delayFrames = 0;
            delayRing = null;
            device = null;
        }
    }

    public boolean isConnected() {
        return socket != null;
    }

    private void advanceCounters() {
        packetCount++;
        // timestamp advances by framesPerPacket per packet, e.g. 0, 352, 704. getSentBytes returns
        // this counter.
        timestamp += framesPerPacket;
    }

    private void allocatePacketBuffer() {

        encodedBuffer = new byte[getPacketBufferSize()];
    }

    public int getFrameBytes() {
        return PacketEncoder.bytesPerFrame(framesPerPacket);
    }

    public int getPacketBufferSize() {
        // Always 1512, because the payload size does not depend on the frame bytes.
        return PacketEncoder.packetSize(PacketEncoder.maxPayloadSizeFor(getFrameBytes()));
    }

    @Override
    public void flush() {

    }

    @Override
    public void setDevice(Endpoint endpoint) {
        this.device = endpoint;
    }

    @Override
    public int getSentBytes() {
        return timestamp;
    }

}
