/*
 * Plays radio stations through RadioPlayer against a loopback HttpServer whose /tune context
 * answers with a stream address, while HostTracks supplies audio registered under that address.
 * One test reads a fixed amount of output and compares it with the registered ramp. The other
 * registers a stream that ends quickly and waits for the player to give up. Each test stores its
 * server in the field, and tearDown stops it.
 */
package com.melririx.radio;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.melririx.audio.core.codec.HostTracks;
import com.melririx.audio.core.source.AudioSource;
import com.melririx.player.data.binding.playlist.PlaylistBinder;
import com.melririx.player.model.RadioItem;
import com.sun.net.httpserver.HttpServer;

import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.util.Arrays;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/**
 * A station URL resolves through a loopback server's urlInBody answer, and RadioPlayer plays the
 * stream it names.
 */
@RunWith(RobolectricTestRunner.class)
public class RadioPlayerTest
{
    /**
     * Kept in a field so tearDown can stop the server even when a test fails.
     */
    private HttpServer server;

    @After
    public void tearDown()
    {
        // Null when a test failed before starting a server.
        if (server != null)
            server.stop(0);
    }

    /**
     * Starts a station that answers the urlInBody query with its stream address, Shoutcast style;
     * returns the server's base url.
     */
    private String startStation() throws Exception
    {
        // Port 0 lets the system pick a free port, which the base URL then reads back.
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        final String base = "http://127.0.0.1:" + server.getAddress().getPort();
        server.createContext("/tune", exchange -> {
            // Only a query containing urlInBody=true gets the address, base followed by /stream/;;
            // any other query gets an empty body.
            byte[] body = exchange.getRequestURI().getQuery().contains("urlInBody=true")
                ? (base + "/stream/;\n").getBytes() : new byte[0];
            exchange.sendResponseHeaders(200, body.length);
            try (OutputStream out = exchange.getResponseBody())
            {
                out.write(body);
            }
        });
        server.start();
        return base;
    }

    @Test
    public void resolvesStationUrlAndStreamsIt() throws Exception
    {
        String base = startStation();
        // longer than the gate buffers ahead, as a live stream is
        byte[] pcm = HostTracks.ramp(10 * 44100);
        HostTracks.register(base + "/stream", 44100, 2, pcm);

        RadioItem station = PlaylistBinder.createRadioItem(null);
        station.setMimeType("MP3");
        RadioPlayer player = new RadioPlayer(base + "/tune?id=7", station);
        // This reads 125 * 352 = 44000 units of output, and the next assertion expects four bytes
        // for each, 176000 bytes in all, identical to the start of the ramp.
        byte[] played = HostTracks.play(player, 125 * 352);
        player.dispose();

        assertEquals(125 * 352 * 4, played.length);
        assertArrayEquals(Arrays.copyOf(pcm, played.length), played);
        // After dispose the player reports state_disposed.
        assertEquals(AudioSource.PlayerState.state_disposed, player.getState());
    }

    @Test
    public void stationWhoseStreamKeepsEndingIsPausedAfterThreeReconnects() throws Exception
    {
        String base = startStation();
        // A ramp of only 4410 is registered, so the stream ends soon after it starts and the
        // player has to reconnect.
        HostTracks.register(base + "/stream", 44100, 2, HostTracks.ramp(4410));

        RadioItem station = PlaylistBinder.createRadioItem(null);
        RadioPlayer player = new RadioPlayer(base + "/tune?id=7", station);
        player.prepare();
        // Waits up to 500 polls of 10 ms, about five seconds, for prepare to reach state_ready.
        for (int i = 0; i < 500 && player.getState() != AudioSource.PlayerState.state_ready; i++)
            Thread.sleep(10);
        player.play();
        // Waits up to about ten seconds for the player to leave state_playing.
        for (int i = 0; i < 1000 && player.getState() == AudioSource.PlayerState.state_playing; i++)
            Thread.sleep(10);

        assertEquals(AudioSource.PlayerState.state_paused, player.getState());
        // The test expects exactly 4 on reconnectCount, and the station must be flagged as
        // unavailable.
        assertEquals(4, player.reconnectCount);
        assertTrue(station.isNotifyUnavailable());
    }
}
