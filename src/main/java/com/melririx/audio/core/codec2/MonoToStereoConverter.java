package com.melririx.audio.core.codec2;

/**
 * Turns 16-bit mono PCM into interleaved stereo of twice the length. One array is reused, so each
 * call overwrites the previous result.
 */
public class MonoToStereoConverter {
	private byte[] outBuffer;
	public MonoToStereoConverter(){
		outBuffer = new byte[2];
	}
	
	/* Copies each 16-bit sample into both the left and the right channel. */
	public byte[] convert(byte[] pcmBuffer) {			
		if (pcmBuffer.length * 2 != outBuffer.length) {
			outBuffer = new byte[pcmBuffer.length * 2]; 
		}
		for( int i =0; i< pcmBuffer.length / 2; i++){
			
			outBuffer[i*4] = pcmBuffer[i*2];
			outBuffer[i*4 + 1] = pcmBuffer[i*2 + 1];
			
			outBuffer[i*4 + 2]  = pcmBuffer[i*2];
			outBuffer[i*4 + 3] = pcmBuffer[i*2 + 1];					
		}			
		return outBuffer;
	}
}
