package com.melririx.ui.meter;

import com.melririx.ui.visualizer.WindowListener;

public abstract class MeterBase implements WindowListener {
	
	private int sampleRate;
	private int bufferSize;
	
	public int getSampleRate() {
		return sampleRate;
	}
	
	@Override
    public void setWindowSize(int size) {
		sampleRate = size;
	}
	
	@Override
	public void setHopSize(int size) {
		bufferSize = size;
	}
	
	public int getBufferSize() {
		return bufferSize;
	}
}
