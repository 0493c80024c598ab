package com.melririx.util2;

/**
 * A <code>BitWriter</code> can write arbitrary sized (up to 32 currently) ints to
 * a byte array at arbitrary bit offsets. The bits of <code>value</code> are written
 * sequentially from left to right (high to low).
 */
public class BitWriter {
	
	private static final byte[] MASKS = {(byte) 0x01, (byte) 0x03, (byte) 0x07,
		(byte) 0x0F, (byte) 0x1F, (byte) 0x3F, (byte) 0x7F, (byte) 0xFF,};
	
	/**
	 * Bits are OR-ed into existing bytes, so the wrapped array must start zeroed.
	 */
	private byte[] buffer;
	
	private int byteIndex = 0;
	
	private int bitOffset = 0;
	
	public void wrap(byte[] buffer) {
		this.buffer = buffer;
		this.bitOffset = 0;
		this.byteIndex = 0;
	}
	
	public void writeBits(int value, int numberOfBits) {
		
		int numBits = numberOfBits;
		
		// adjust current byte if needed
		if (bitOffset != 0 && 8 < bitOffset + numBits) {
			
			// Fills the rest of the partial byte with the top num bits of value; e.g. at offset 5
			// writing 8 bits, the top 3 bits go here.
			int num = 8 - bitOffset;
			
			int v = value >> numBits - num;
			
			int left = num + bitOffset;
			
			v = v << 8 - left;
			buffer[byteIndex] |= v;
			
			numBits -= num;
			bitOffset = 0;
			
			byteIndex++;
		}
		
		// write the next full bytes
		while (numBits >= 8) {
			// bit offset is zero
			int v = value >> numBits - 8 & 0xFF;
			buffer[byteIndex] |= v;
			
			numBits -= 8;
			bitOffset = 0;
			
			byteIndex++;
		}
		
		// write any remaining bits
		if (numBits > 0) {
			
			int left = 8 - bitOffset - numBits;
			
			int v = (value & MASKS[numBits]) << left;
			
			buffer[byteIndex] |= v;
			bitOffset += numBits;
			
			// A filled byte advances the index so the next write starts on a fresh byte.
			if (bitOffset == 8) {
				byteIndex++;
				bitOffset = 0;
			}
		}
	}
}
