/*
 * Checks that UrlInBodyResolver.resolve returns the station URL itself when the loopback server
 * answers with no body.
 */
package com.melririx.stream.url;

import static org.junit.Assert.assertEquals;

import com.sun.net.httpserver.HttpServer;

import java.net.InetSocketAddress;

import org.junit.Test;

/**
 * A station that names no stream address in its body is played from its own url.
 */
public class UrlInBodyResolverTest
{
    @Test
    public void emptyBodyFallsBackToStationUrl() throws Exception
    {
        HttpServer server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        server.createContext("/tune", exchange -> {
            // A length of -1 sends the 200 status with no response body.
            exchange.sendResponseHeaders(200, -1);
            exchange.close();
        });
        server.start();
        try
        {
            String station = "http://127.0.0.1:" + server.getAddress().getPort() + "/tune?id=7";
            assertEquals(station, new UrlInBodyResolver(station).resolve());
        }
        finally
        {
            // Stopped in finally so a failed assertion does not leave the port bound.
            server.stop(0);
        }
    }
}
