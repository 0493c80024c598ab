/*
 * Sample buffer of frames × 704 values; copyFrame places a buffer at slot at, so slot 2 starts at
 * 1408.
 */
package com.melririx.audio.core;

public class FrameBuffer extends SampleBuffer {

    public FrameBuffer(int frames){
      super(frames * 704);
    }

	public void copyFrame(SampleBuffer buffer, int at) {
		if(samples == null)
			return;
		
		copyInto(buffer.samples, at * 704);
	}
}
