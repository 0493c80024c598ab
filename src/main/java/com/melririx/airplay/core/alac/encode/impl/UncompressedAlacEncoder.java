package com.melririx.airplay.core.alac.encode.impl;

import com.melririx.airplay.core.alac.encode.AlacEncoder;
import com.melririx.util2.BitWriter;

/**
 * Encodes PCM data to uncompressed ALAC.
 */
public class UncompressedAlacEncoder implements AlacEncoder {
	
	private BitWriter bitWriter = new BitWriter();
	
	public UncompressedAlacEncoder() {
	}
	
	@Override
	public int encode(byte[] input, int size, byte[] output) {
		// 23 header bits, followed by the input bytes copied unchanged
		bitWriter.wrap(output);
		bitWriter.writeBits(1, 3);
		bitWriter.writeBits(0, 16);
		bitWriter.writeBits(0, 2);
		bitWriter.writeBits(0, 1);
		bitWriter.writeBits(1, 1);
		
		// The 23 header bits leave a 7-bit offset, so each input byte spans two output bytes; e.g.
		// size 4 uses 55 bits, which is 7 bytes.
		for (int i = 0; i < size; i++) {
			bitWriter.writeBits(input[i] & 0xFF, 8);
		}
		
		// header bits plus samples take size + 3 bytes
		return size + 3;
	}
	
	@Override
	public void finalize() {
	}
	
}
