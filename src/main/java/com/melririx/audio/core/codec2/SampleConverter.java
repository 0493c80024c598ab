/*
 * Turns one block of sample bytes into another block; the renderer uses this to resample decoder
 * output.
 */
package com.melririx.audio.core.codec2;

public interface SampleConverter {
	
	byte[] convert(final byte[] sampleData);
	
}
