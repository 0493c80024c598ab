/*
 * Registers a two-second 44.1 kHz stereo ramp as the host track for a path or URL, plays it
 * through a DecodedAudioSource with HostTracks.play, and compares the rendered bytes with the
 * start of the ramp. The three routes are a local MP3 path, a FLAC path whose codec hands out
 * 65536-byte chunks, and an http AAC URL once DecoderFactory has an application context.
 */
package com.melririx.audio.core.source;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.melririx.audio.core.codec.AudioFormat;
import com.melririx.audio.core.codec.DecoderFactory;
import com.melririx.audio.core.codec.HostTracks;

import java.util.Arrays;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowMediaCodec;

/**
 * A source decoded through MediaExtractor and MediaCodec, directly and through the ExoPlayer path,
 * gives its samples back.
 */
@RunWith(RobolectricTestRunner.class)
public class DecodedAudioSourceTest
{
    @Test
    public void decodedFileGivesItsSamplesBack() throws Exception
    {
        String path = "/storage/emulated/0/Music/ramp.mp3";
        byte[] pcm = HostTracks.ramp(2 * 44100);
        HostTracks.register(path, 44100, 2, pcm);

        DecodedAudioSource source = new DecodedAudioSource(AudioFormat.MP3, path);
        byte[] played = HostTracks.play(source, Integer.MAX_VALUE);

        // 125 blocks of 352 frames at 4 bytes are 1408 bytes each, so at least 176000 bytes, or
        // 44000 frames, must have been rendered.
        assertTrue("played " + played.length, played.length >= 125 * 1408);
        // Only the played prefix is compared, so every byte that came out must match the ramp at
        // the same offset.
        assertArrayEquals(Arrays.copyOf(pcm, played.length), played);
        // The first test also checks that the source reaches end of file after the whole track is
        // rendered.
        assertEquals(AudioSource.PlayerState.state_endOfFile, source.getState());
    }

    @Test
    public void decodedChunkLargerThanTheDecoderBufferComesBackWhole() throws Exception
    {
        // The codec hands out 65536-byte chunks, as for 8-channel FLAC; the decoder buffers 65535.
        String path = "/storage/emulated/0/Music/wide.flac";
        byte[] pcm = HostTracks.ramp(2 * 44100);
        HostTracks.register(path, 44100, 2, pcm);
        // Adds an audio/raw decoder configuration with 65536-byte buffers, so the chunks are
        // larger than the 65535 bytes the comment above gives the decoder's buffer.
        ShadowMediaCodec.addDecoder("audio/raw", new ShadowMediaCodec.CodecConfig(65536, 65536, (in, out) -> out.put(in)));

        DecodedAudioSource source = new DecodedAudioSource(AudioFormat.FLAC, path);
        byte[] played = HostTracks.play(source, Integer.MAX_VALUE);

        assertTrue("played " + played.length, played.length >= 125 * 1408);
        assertArrayEquals(Arrays.copyOf(pcm, played.length), played);
    }

    @Test
    public void exoPathDecodesStreamThroughTheStandIn() throws Exception
    {
        // DecoderFactory receives the application context before the source is built, because this
        // test takes the ExoPlayer route for an http AAC URL.
        DecoderFactory.setAppContext(RuntimeEnvironment.getApplication());
        String url = "http://127.0.0.1/stream.aac";
        byte[] pcm = HostTracks.ramp(2 * 44100);
        HostTracks.register(url, 44100, 2, pcm);

        DecodedAudioSource source = new DecodedAudioSource(AudioFormat.AAC, url);
        byte[] played = HostTracks.play(source, Integer.MAX_VALUE);

        assertTrue("played " + played.length, played.length >= 125 * 1408);
        assertArrayEquals(Arrays.copyOf(pcm, played.length), played);
    }
}
