/*
 * Sends 20-byte UDP packets through the registry to a fixed host and port: a header word, the
 * sample minus 88553, an NTP timestamp at offset 8, and the raw sample at offset 16. The first
 * packet carries a different header from all later ones.
 */
package com.melririx.airplay.core.transport.udp2;

import com.melririx.airplay.core.consumer.RemoteHostRegistry;
import com.melririx.airplay.core.transport2.PacketSender;
import com.melririx.util.ByteSwap;
import com.melririx.ntp.NtpConverter;
import com.melririx.ntp.NtpTimestamp;

import java.net.DatagramSocket;
import java.nio.Buffer;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;

public class UdpPacketSender implements PacketSender {
	/**
	 * Shared by all instances; when it is false, every call after the first sent packet returns
	 * without sending.
	 */
	public static boolean enabled = true;

	private DatagramSocket socket;
	private long packetCount;

	RemoteHostRegistry registry;
	String host;
	int port;

	public UdpPacketSender(RemoteHostRegistry registry, String host, int port){
		this.registry = registry;
		this.host = host;
		this.port = port;
	}

	@Override
	public void send(int sample, NtpTimestamp timestamp) throws Exception {
        int size = 20;
        
        ByteBuffer packet = ByteBuffer.allocate(size);
        packet.order(ByteOrder.LITTLE_ENDIAN);

        int header = 0;
        if (packetCount == 0)
            header = ByteSwap.swapInt(-1865154553);
        else if (enabled)
            header = ByteSwap.swapInt(-2133590009);
        else return;
            
        packet.putInt(header);
        packet.putInt(ByteSwap.swapInt(sample-88553));
        int offset = 8;
        NtpConverter.writeToBuffer(timestamp, packet, offset);
        
        // Skips past the timestamp's 8 bytes so the final int lands at offset 16.
        offset += 8;
        ((Buffer) packet).position(offset);

        packet.putInt(ByteSwap.swapInt(sample));
        if(!registry.sendData(packet.array(), host, port)) {
            String msg = String.format("Cannot send data to %s (2)", host);
            throw new Exception("TransmissionError:" + msg);
        }
        // Counted only after a successful send, so a failed first packet is retried with the
        // first-packet header.
        packetCount++;
    }

	@Override
	public void close() {
		if(socket != null) {
			socket.close();
			socket = null;
		}
	}

}
