/*
 * Picks the ALAC encoder: the native compressing one when asked for, otherwise the uncompressed
 * one.
 */
package com.melririx.airplay.core.alac.encode;

import com.melririx.airplay.core.alac.encode.impl.NativeAlacEncoder;
import com.melririx.airplay.core.alac.encode.impl.UncompressedAlacEncoder;

public class AlacEncoderFactory {
	public static AlacEncoder create(boolean useNativeEncoder, int frameSize) {
		AlacEncoder encoder;
		
		// Only the native encoder uses frameSize, to size its input buffer.
		if (!useNativeEncoder) {
			encoder = new UncompressedAlacEncoder();
		} else {
			encoder = new NativeAlacEncoder(frameSize);
		}
		
		return encoder;
	}
}
