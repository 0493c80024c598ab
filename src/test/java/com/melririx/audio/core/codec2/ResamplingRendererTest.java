/*
 * Builds one second of a 1 kHz stereo sine as 48 kHz 16-bit PCM, registers it with the host's
 * extractor and pass-through decoder, and decodes it on a DecodingThread whose listener collects
 * every chunk it receives. The test then checks that about 44100 frames came out and that the tone
 * kept its pitch, by counting upward zero crossings in the left channel.
 */
package com.melririx.audio.core.codec2;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.melririx.audio.core.codec.AudioFormat;
import com.melririx.audio.core.codec.DecodingThread;
import com.melririx.audio.core.codec.HostTracks;
import com.melririx.audio.core.codec.TranscodingListener;

import java.io.ByteArrayOutputStream;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/**
 * A 48 kHz stream decoded on the ExoPlayer path comes out at 44.1 kHz, through the native
 * resampler.
 */
@RunWith(RobolectricTestRunner.class)
public class ResamplingRendererTest
{
    @Test
    public void resamples48kHzSourceTo44100Hz() throws Exception
    {
        // one second of a 1 kHz sine at 48 kHz
        byte[] pcm = new byte[48000 * 4];
        for (int i = 0; i < 48000; i++)
        {
            // An amplitude of 16000 stays inside the 16-bit range; at 48000 samples per second a 1
            // kHz period spans 48 samples, and both channels get the same value.
            short value = (short) Math.round(16000 * Math.sin(2 * Math.PI * 1000 * i / 48000.0));
            HostTracks.putShort(pcm, i * 4, value);
            HostTracks.putShort(pcm, i * 4 + 2, value);
        }
        String url = "http://127.0.0.1/sine48k.aac";
        HostTracks.register(url, 48000, 2, pcm);

        final ByteArrayOutputStream out = new ByteArrayOutputStream();
        final boolean[] finished = new boolean[1];
        DecodingThread thread = new DecodingThread(AudioFormat.AAC, url, new TranscodingListener()
        {
            public void onData(byte[] data, Object sender, boolean validData)
            {
                out.write(data, 0, data.length);
            }

            public void onTranscodingFinished(Object sender)
            {
                finished[0] = true;
            }

            public void onTranscodingFailed(Object sender, Exception e)
            {
            }
        }, RuntimeEnvironment.getApplication());
        thread.start();
        // The join waits at most ten seconds; if the thread has not finished by then, finished
        // stays false and the assert below fails instead of the test hanging.
        thread.join(10000);
        assertTrue(finished[0]);

        byte[] resampled = out.toByteArray();
        int frames = resampled.length / 4;
        // The upper bound allows one extra 352-frame block beyond a second at 44.1 kHz, and 43000
        // leaves slack below 44100.
        assertTrue("frames " + frames, frames > 43000 && frames <= 44100 + 352);
        // a 1 kHz tone keeps its pitch: at 44.1 kHz a period takes 44.1 frames
        int rising = 0;
        for (int i = 1; i < frames; i++)
        {
            // Rebuilds a little-endian short: the low byte is masked so it is not sign-extended,
            // and the shifted high byte keeps the sign.
            short previous = (short) ((resampled[i * 4 - 4] & 0xFF) | (resampled[i * 4 - 3] << 8));
            short current = (short) ((resampled[i * 4] & 0xFF) | (resampled[i * 4 + 1] << 8));
            if (previous < 0 && current >= 0)
                rising++;
        }
        // There is one upward crossing per period, so 44100 frames / 44.1 gives 1000 crossings,
        // and the count must fall within 2 of that.
        assertEquals(frames / 44.1, rising, 2);
    }
}
