/*
 * Computes a filtered level for each window. Each stereo sample's channel average is scaled and
 * fed through a recursive filter with five-deep input and output histories. The largest filter
 * output in the window is then stored through addSample.
 */
package com.melririx.ui.meter;

import com.melririx.audio.core.FrameBuffer;
import com.melririx.audio.core.PcmCodec;
import com.melririx.audio.core.Sample;

public class LoudnessMeter extends LevelMeter {
	
	private static int historyDepth = 4;
	private static int windowSize = historyDepth+1;
	/**
	 * The histories outlive a single call, so the filter state carries over from one window to the
	 * next.
	 */
	private double[] inputHistory = new double[windowSize];
	private double[] outputHistory = new double[windowSize];

    @Override
    public void onWindowReady(FrameBuffer buffer, int size, long sampleCount) {
        buffer.reset();
        // p starts at 0, so a window whose outputs are all negative stores 0.
        double p = 0;
		// The pooled sample is reused for every read and released after the loop.
		Sample s = (Sample) PcmCodec.getPool().acquire();
        for (int i = 0; i < size; i++) {
            buffer.read(s, i);
			
			inputHistory[0] = inputHistory[1];
			inputHistory[1] = inputHistory[2];
			inputHistory[2] = inputHistory[3];
			inputHistory[3] = inputHistory[4];
			inputHistory[4] = (s.getLeft() + s.getRight())/2.0 / 3.955579459E08;
			
			outputHistory[0] = outputHistory[1];
			outputHistory[1] = outputHistory[2];
			outputHistory[2] = outputHistory[3];
			outputHistory[3] = outputHistory[4];
			// fourth-order IIR filter over the averaged channels
			outputHistory[4] = 
					( inputHistory[0] + 
					  inputHistory[4] +
					  4.0 * (inputHistory[1] + inputHistory[3]) +
					  6.0 * inputHistory[2] +
					  (-0.9634534511 * outputHistory[0]) +
					  ( 3.8896837378 * outputHistory[1]) +
					  (-5.8889997443 * outputHistory[2]) +
					  ( 3.9627694171 * outputHistory[3])); 
            p = Math.max(p, outputHistory[4]);
		}
		PcmCodec.getPool().release(s);

        addSample(p, sampleCount);
    }
}
