/*
 * Opens an icy URL through IcyUrlStreamHandler against a one-shot loopback socket server. The
 * server answers with an ICY status line, an icy-name header echoing the request path, and four
 * body bytes. The test then checks the status, the header, the body and the end of the stream.
 */
package com.melririx.radio.icy;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.net.URL;

import org.junit.Test;

/**
 * An icy url opens through the icy handler against a loopback server that answers "ICY 200 OK".
 */
public class IcyConnectionTest
{
    @Test
    public void readsStreamAfterIcyStatusLine() throws Exception
    {
        // A backlog of 1 on loopback is enough because the test makes a single connection.
        try (ServerSocket server = new ServerSocket(0, 1, InetAddress.getByName("127.0.0.1")))
        {
            Thread station = new Thread(() -> {
                try (Socket peer = server.accept())
                {
                    InputStream in = peer.getInputStream();
                    StringBuilder request = new StringBuilder();
                    // Reads the request byte by byte until the blank line that ends the headers.
                    while (!request.toString().endsWith("\r\n\r\n"))
                        request.append((char) in.read());
                    OutputStream out = peer.getOutputStream();
                    // The second space-separated token of the request line is its path, so GET
                    // /live HTTP/1.1 echoes /live, which the test checks.
                    out.write(("ICY 200 OK\r\nicy-name: " + request.toString().split(" ")[1] + "\r\n\r\n").getBytes());
                    out.write(new byte[] {1, 2, 3, 4});
                }
                catch (Exception e)
                {
                    // This throws in the station thread, not in the test thread.
                    throw new RuntimeException(e);
                }
            });
            station.start();

            // Passing the handler directly lets the icy scheme open without a registered stream
            // handler factory.
            URL url = new URL(null, "icy://127.0.0.1:" + server.getLocalPort() + "/live", new IcyUrlStreamHandler());
            HttpURLConnection connection = (HttpURLConnection) url.openConnection();
            assertEquals(200, connection.getResponseCode());
            assertEquals("/live", connection.getHeaderField("icy-name"));
            byte[] body = new byte[4];
            InputStream in = connection.getInputStream();
            for (int n = 0; n < 4; )
                n += in.read(body, n, 4 - n);
            assertArrayEquals(new byte[] {1, 2, 3, 4}, body);
            // The station closes its socket after the four bytes, so the next read must report end
            // of stream.
            assertTrue(in.read() < 0);
            connection.disconnect();
        }
    }
}
