package com.melririx.audio.core.codec;

import android.media.MediaFormat;

import com.melririx.audio.core.Sample;
import com.melririx.audio.core.SampleBuffer;
import com.melririx.audio.core.source.AudioSource;
import com.melririx.audio.core.source.BaseAudioSource;

import java.io.ByteArrayOutputStream;

import org.robolectric.shadows.MediaCodecInfoBuilder;
import org.robolectric.shadows.ShadowMediaCodec;
import org.robolectric.shadows.ShadowMediaCodecList;
import org.robolectric.shadows.ShadowMediaExtractor;
import org.robolectric.shadows.util.DataSource;

/**
 * Host setup for the decoders: MediaExtractor is given a 16-bit PCM track for a source, and
 * MediaCodec (and its codec list) a decoder that passes PCM through. Also makes and plays sounds.
 */
public final class HostTracks
{
    public static void register(String source, int sampleRate, int channels, byte[] pcm)
    {
        MediaFormat format = MediaFormat.createAudioFormat("audio/raw", sampleRate, channels);
        ShadowMediaExtractor.addTrack(DataSource.toDataSource(source), format, pcm);
        ShadowMediaCodec.addDecoder("audio/raw", new ShadowMediaCodec.CodecConfig(8192, 8192, (in, out) -> out.put(in)));
        ShadowMediaCodecList.addCodec(MediaCodecInfoBuilder.newBuilder().setName("pcm.decoder")
            .setCapabilities(MediaCodecInfoBuilder.CodecCapabilitiesBuilder.newBuilder().setMediaFormat(format).build()).build());
    }

    /**
     * 16-bit little-endian stereo: a left channel that never reaches 0 and a right one of opposite
     * sign.
     */
    public static byte[] ramp(int frames)
    {
        byte[] pcm = new byte[frames * 4];
        for (int i = 0; i < frames; i++)
        {
            short left = (short) (1 + i % 30000);
            putShort(pcm, i * 4, left);
            putShort(pcm, i * 4 + 2, (short) -left);
        }
        return pcm;
    }

    public static void putShort(byte[] pcm, int at, short value)
    {
        pcm[at] = (byte) value;
        pcm[at + 1] = (byte) (value >> 8);
    }

    /**
     * Prepares and plays the source and renders it until it ends, the given number of frames has
     * come or ten seconds have passed; returns what came as 16-bit little-endian stereo.
     */
    public static byte[] play(BaseAudioSource source, int maxFrames) throws InterruptedException
    {
        source.prepare();
        long deadline = System.currentTimeMillis() + 10000;
        while (source.getState() != AudioSource.PlayerState.state_ready && System.currentTimeMillis() < deadline)
            Thread.sleep(10);
        source.play();
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        SampleBuffer buffer = new SampleBuffer();
        Sample sample = new Sample();
        byte[] frame = new byte[4];
        for (long t = 0; source.getState() == AudioSource.PlayerState.state_playing && out.size() / 4 < maxFrames
            && System.currentTimeMillis() < deadline; t++)
        {
            buffer.clear();
            source.render(buffer, t);
            buffer.read(sample, 0);
            if (sample.getLeft() == 0)
            {
                Thread.sleep(5);
                continue;
            }
            for (int i = 0; i < 352; i++)
            {
                buffer.read(sample, i);
                putShort(frame, 0, (short) Math.round(sample.getLeft() * 32768));
                putShort(frame, 2, (short) Math.round(sample.getRight() * 32768));
                out.write(frame, 0, 4);
            }
        }
        return out.toByteArray();
    }
}
