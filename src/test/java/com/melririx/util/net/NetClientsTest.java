/*
 * Runs SocketClient and UdpReceiver against loopback peers built on the JDK's own sockets. The
 * first test is a TCP request and reply after a host fallback, the second a UDP round trip, and
 * the third sends to two destinations whose host and port strings run together into the same text.
 */
package com.melririx.util.net;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.melririx.util.net.udp.UdpReceiver;

import java.io.InputStream;
import java.io.OutputStream;
import java.net.DatagramPacket;
import java.net.DatagramSocket;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.util.Arrays;
import java.util.concurrent.ArrayBlockingQueue;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.TimeUnit;

import org.junit.Test;

/**
 * The TCP and UDP clients against loopback peers.
 */
public class NetClientsTest
{
    @Test
    public void socketClientTalksToPeerAndFallsBackToAlternativeHost() throws Exception
    {
        // Port 0 lets the system pick a free port, which the client reads back below. A backlog of
        // 1 is enough for the single client.
        try (ServerSocket server = new ServerSocket(0, 1, InetAddress.getByName("127.0.0.1")))
        {
            SocketClient client = new SocketClient();
            // The first host is in the reserved .invalid domain, which never resolves, so the next
            // assertion expects the client to have used its third argument instead.
            client.connect("no-such-host.invalid", server.getLocalPort(), "127.0.0.1");
            assertEquals("127.0.0.1", client.getHost());
            // accept comes after connect, so the client's connection is already waiting in the
            // backlog.
            try (Socket peer = server.accept())
            {
                assertTrue(client.send("OPTIONS * RTSP/1.0\r\n"));
                InputStream in = peer.getInputStream();
                byte[] buf = new byte[64];
                // A single read is expected to return the whole short line over loopback, and 64
                // bytes hold it.
                int n = in.read(buf);
                assertEquals("OPTIONS * RTSP/1.0\r\n", new String(buf, 0, n, "US-ASCII"));

                OutputStream out = peer.getOutputStream();
                out.write("RTSP/1.0 200 OK\r\n".getBytes("US-ASCII"));
                assertEquals("RTSP/1.0 200 OK\r\n", client.receiveString());
            }
            client.close();
        }
    }

    @Test
    public void udpReceiverReceivesAndSends() throws Exception
    {
        // The listener hands each packet to the test thread through this blocking queue. A
        // capacity of 4 leaves room beyond the one packet expected.
        final BlockingQueue<byte[]> received = new ArrayBlockingQueue<byte[]>(4);
        UdpReceiver receiver = new UdpReceiver(new PacketListener()
        {
            public void onPacket(UdpReceiver r, byte[] data, int length, String senderIpAddress, int senderPort)
            {
                // The copy keeps exactly length bytes, so assertArrayEquals compares it with ping
                // and no trailing buffer bytes.
                byte[] copy = new byte[length];
                System.arraycopy(data, 0, copy, 0, length);
                received.add(copy);
            }
        });
        try (DatagramSocket peer = new DatagramSocket(0, InetAddress.getByName("127.0.0.1")))
        {
            receiver.bind("127.0.0.1", peer.getLocalPort());
            // bind is given the peer's port, yet the receiver must end up on a different local
            // port.
            assertTrue(receiver.getPort() != peer.getLocalPort());

            byte[] ping = {1, 2, 3};
            peer.send(new DatagramPacket(ping, 3, InetAddress.getByName("127.0.0.1"), receiver.getPort()));
            // poll waits at most 5 seconds and gives null on timeout, which fails the comparison
            // instead of hanging the test.
            assertArrayEquals(ping, received.poll(5, TimeUnit.SECONDS));

            assertTrue(receiver.send(new byte[] {9, 8}, "127.0.0.1", peer.getLocalPort()));
            DatagramPacket answer = new DatagramPacket(new byte[16], 16);
            // Without a timeout, receive would block forever if nothing arrived.
            peer.setSoTimeout(5000);
            peer.receive(answer);
            assertEquals(2, answer.getLength());
        }
        receiver.interrupt();
    }

    @Test
    public void udpReceiverSendsToDestinationsWhoseHostAndPortRunTogether() throws Exception
    {
        // "127.0.0.1" + 15123 and "127.0.0.11" + 5123 both read "127.0.0.115123".
        UdpReceiver receiver = new UdpReceiver(null);
        try (DatagramSocket first = new DatagramSocket(15123, InetAddress.getByName("127.0.0.1"));
            DatagramSocket second = new DatagramSocket(5123, InetAddress.getByName("127.0.0.11")))
        {
            receiver.bind("127.0.0.1", 0);
            assertTrue(receiver.send(new byte[] {1}, "127.0.0.1", 15123));
            assertTrue(receiver.send(new byte[] {2}, "127.0.0.11", 5123));

            // One packet is reused. The first receive shrinks its length to 1, so the second
            // receive accepts at most 1 byte, which this payload fits.
            DatagramPacket packet = new DatagramPacket(new byte[16], 16);
            first.setSoTimeout(5000);
            first.receive(packet);
            assertArrayEquals(new byte[] {1}, Arrays.copyOf(packet.getData(), packet.getLength()));
            second.setSoTimeout(5000);
            second.receive(packet);
            assertArrayEquals(new byte[] {2}, Arrays.copyOf(packet.getData(), packet.getLength()));
        }
        receiver.interrupt();
    }
}
