/*
 * Turns PCM bytes into an ALAC frame, returning its byte length.
 */
package com.melririx.airplay.core.alac.encode;

public interface AlacEncoder {
	public int encode(byte[] pcmData, int bufSize, byte[] alacData);
}
