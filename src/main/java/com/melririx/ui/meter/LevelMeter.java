/*
 * Stores one level value per window in a ring buffer whose length is the hop size; subclasses
 * compute the value and call addSample.
 */
package com.melririx.ui.meter;

import com.melririx.util2.Checks;

public abstract class LevelMeter extends MeterBase {

	private int writeIndex;
	public double[] buffer = null;

	/**
	 * Reads the slot after the last write, which holds the oldest value once the ring has wrapped.
	 */
	public double latestSample() {
		synchronized (this) {
            return buffer[writeIndex];
		}
	}

	public void addSample(double d, long sampleCount) {
        Checks.checkState(buffer != null, "latencyChunkSize set");
        // 352 samples per frame
        int index = (int) (sampleCount / 352L / getWindowSize()) % getBufferSize();
		synchronized (this) {
			buffer[index] = d;
			writeIndex = index + 1;
			if (writeIndex == getBufferSize()) {
				writeIndex = 0;
			}
		}
	}
	
	@Override
	public void setHopSize(int i) {
		super.setHopSize(i);
		// The buffer is reallocated on every hop size change, so all earlier values are discarded.
		resetBuffer();
	}

	private void resetBuffer() {
		if (buffer != null) buffer = null;
		buffer = new double[getBufferSize()];
	}
 
}
