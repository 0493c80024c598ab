/*
 * Compresses PCM through the native ALAC library. It reuses one direct input buffer sized from the
 * frame size and one fixed output buffer on every call. The handle from the constructor goes with
 * every encode call and is freed in finalize.
 */
package com.melririx.airplay.core.alac.encode.impl;

import java.nio.Buffer;
import java.nio.ByteBuffer;

import com.melririx.airplay.core.alac.encode.AlacEncoder;
import com.melririx.airplay.core.transport.PacketEncoder;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class NativeAlacEncoder implements AlacEncoder {

	private static final Logger LOG = LoggerFactory.getLogger(NativeAlacEncoder.class);

	private NativeAlacCompressEncoder nativeEncoder = new NativeAlacCompressEncoder();
	
	private long nativeHandle;
	
	private ByteBuffer input;
	private ByteBuffer output;
	
	public NativeAlacEncoder(int frameSize) {
		int bufSize = PacketEncoder.bytesPerFrame(frameSize);
		input = ByteBuffer.allocateDirect(bufSize);
		// The native result is read back from this 2512-byte buffer, so a larger returnSize makes
		// get throw.
		output = ByteBuffer.allocateDirect(2512);
		LOG.debug("AlacCompressEncoder init() start");
		nativeHandle = nativeEncoder.init(true);
        LOG.debug("AlacCompressEncoder init() done");
    }

	/**
	 * Both buffers are rewound so each call starts at position zero. put copies the whole pcmData
	 * array, whatever bufSize is, and throws if it is larger than the input buffer.
	 */
	@Override
	public int encode(byte[] pcmData, int bufSize, byte[] alacData) {
		((Buffer) input).rewind();
		((Buffer) output).rewind();
		input.put(pcmData);

		int returnSize = nativeEncoder.encode(input, bufSize, output, nativeHandle);

		output.get(alacData, 0, returnSize);

		return returnSize;
	}

	@Override
	protected void finalize() throws Throwable {
		// only do this if the alac has been initialized
		if (this.nativeHandle != 0) {
			nativeEncoder.finalizeNative(nativeHandle);
			// Zeroing the handle keeps a later finalize from freeing it a second time.
			nativeHandle = 0;
		}
		super.finalize();
	}
}
