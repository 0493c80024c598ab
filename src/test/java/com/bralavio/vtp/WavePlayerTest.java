/*
 * Builds a 16-bit stereo 44.1 kHz WAV in memory, serves it from an HTTP server on loopback and
 * plays it with WavePlayer. Every byte that Robolectric's AudioTrack shadow receives is recorded,
 * and the test then checks that these bytes match the start of the PCM data.
 */
package com.bralavio.vtp;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.melririx.audio.core.codec.HostTracks;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.util.Arrays;
import java.util.concurrent.atomic.AtomicBoolean;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAudioTrack;

/**
 * WavePlayer fetches a WAV from a loopback HTTP server and plays its PCM into an AudioTrack.
 */
@RunWith(RobolectricTestRunner.class)
public class WavePlayerTest
{
    private HttpServer server;
    private final ByteArrayOutputStream played = new ByteArrayOutputStream();
    /**
     * Called on whatever thread writes to the track, so those writes and the final read share the
     * lock on played.
     */
    private final ShadowAudioTrack.OnAudioDataWrittenListener recorder = (track, data, format) -> {
        synchronized (played)
        {
            played.write(data, 0, data.length);
        }
    };

    @After
    public void tearDown()
    {
        // The shadow's listener list is static, so the recorder is removed to keep it out of later
        // tests.
        ShadowAudioTrack.removeAudioDataListener(recorder);
        if (server != null)
            server.stop(0);
    }

    @Test
    public void playsWavServedOnLoopbackIntoAudioTrack() throws Exception
    {
        byte[] pcm = HostTracks.ramp(3 * 44100);
        // Canonical 44-byte header: the RIFF size is 36 plus the data length, followed by a
        // 16-byte fmt chunk for PCM format 1 with 2 channels, 44100 Hz, 176400 bytes a second and
        // 4-byte frames of 16-bit samples.
        final byte[] wav = ByteBuffer.allocate(44 + pcm.length).order(ByteOrder.LITTLE_ENDIAN)
            .put("RIFF".getBytes()).putInt(36 + pcm.length).put("WAVEfmt ".getBytes()).putInt(16)
            .putShort((short) 1).putShort((short) 2).putInt(44100).putInt(44100 * 4).putShort((short) 4).putShort((short) 16)
            .put("data".getBytes()).putInt(pcm.length).put(pcm).array();
        // Port 0 lets the system pick a free port, which is read back below to build the URL.
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        server.createContext("/live.wav", exchange -> {
            exchange.sendResponseHeaders(200, wav.length);
            try (OutputStream body = exchange.getResponseBody())
            {
                body.write(wav);
            }
        });
        server.start();
        ShadowAudioTrack.addAudioDataListener(recorder);

        WavePlayer player = new WavePlayer(false);
        AtomicBoolean prepared = new AtomicBoolean();
        AtomicBoolean completed = new AtomicBoolean();
        player.setOnPreparedListener(mp -> prepared.set(true));
        player.setOnCompletionListener(mp -> completed.set(true));
        player.setDataSource("http://127.0.0.1:" + server.getAddress().getPort() + "/live.wav");
        player.prepareAsync();
        // The prepared and completed callbacks arrive through the main looper, which Robolectric
        // runs only when it is idled.
        idleUntil(prepared);
        player.start();
        idleUntil(completed);

        byte[] out;
        synchronized (played)
        {
            out = played.toByteArray();
        }
        // whole track buffers only: the tail shorter than one is not played
        assertTrue("played " + out.length, out.length > pcm.length - 64 * 1024);
        // Must equal the same-length start of the PCM: the header was not played and no bytes were
        // dropped or reordered.
        assertArrayEquals(Arrays.copyOf(pcm, out.length), out);
    }

    private static void idleUntil(AtomicBoolean flag) throws InterruptedException
    {
        // At most 1000 rounds of 10 ms, about ten seconds, before the assertion fails.
        for (int i = 0; i < 1000 && !flag.get(); i++)
        {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(10);
        }
        assertTrue(flag.get());
    }
}
