/*
 * Holds the window and buffer sizes for the meters; setHopSize stores the buffer size, so the hop
 * size becomes the ring length used by LevelMeter.
 */
package com.melririx.ui.meter;

import com.melririx.ui.visualizer.WindowListener;

public abstract class MeterBase implements WindowListener {
	
	private int windowSize;
	private int bufferSize;
	
	public int getWindowSize() {
		return windowSize;
	}
	
	@Override
    public void setWindowSize(int size) {
		windowSize = size;
	}
	
	@Override
	public void setHopSize(int size) {
		bufferSize = size;
	}
	
	public int getBufferSize() {
		return bufferSize;
	}
}
