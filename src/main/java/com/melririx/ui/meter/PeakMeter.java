/*
 * Records each window's largest absolute sample value across both channels into the level ring; an
 * empty window stores 0.
 */
package com.melririx.ui.meter;

import com.melririx.audio.core.FrameBuffer;
import com.melririx.audio.core.PcmCodec;
import com.melririx.audio.core.Sample;

public class PeakMeter extends LevelMeter {

    /**
     * Replaced by whichever instance processed a window most recently.
     */
    public static PeakMeter lastInstance;

    @Override
    public void onWindowReady(FrameBuffer buffer, int size, long sampleCount) {
        lastInstance = this;
		double p = 0;

        buffer.reset();
		Sample s = (Sample) PcmCodec.getPool().acquire();
        for (int i = 0; i < size; i++) {
            buffer.read(s, i);
            p = Math.max(p, Math.max(Math.abs(s.getLeft()), Math.abs(s.getRight())));
		}
		PcmCodec.getPool().release(s);

        addSample(p, sampleCount);
    }
}
