package com.melririx.airplay.core.alac;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.melririx.airplay.core.alac.encode.AlacEncoder;
import com.melririx.airplay.core.alac.encode.AlacEncoderFactory;

import org.junit.Test;

/**
 * With "compress audio" on, a packet's 352 frames go out as a compressed ALAC frame, through the
 * native encoder.
 */
public class CompressedAlacTest
{
    @Test
    public void compressesPacketIntoAlacFrame()
    {
        // 16-bit little-endian stereo, as the render hub hands it over when compressing
        byte[] pcm = new byte[352 * 4];
        for (int i = 0; i < 352; i++)
        {
            short value = (short) Math.round(12000 * Math.sin(2 * Math.PI * 440 * i / 44100.0));
            pcm[i * 4] = pcm[i * 4 + 2] = (byte) value;
            pcm[i * 4 + 1] = pcm[i * 4 + 3] = (byte) (value >> 8);
        }
        AlacEncoder encoder = AlacEncoderFactory.create(true, 352);
        byte[] alac = new byte[2512];
        int size = encoder.encode(pcm, pcm.length, alac);

        // a channel pair element, far smaller than the 1411 bytes of an uncompressed frame
        assertEquals(0x20, alac[0] & 0xE0);
        assertTrue("size " + size, size > 3 && size < 1411 / 2);
    }
}
