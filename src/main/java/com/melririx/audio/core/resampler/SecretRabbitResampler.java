/*
 * Resamples 16-bit little-endian PCM chunks through a native converter. Bytes become floats in
 * [-1, 1), pass to the native process call in direct buffers, and the returned floats are packed
 * back into bytes. The constructor obtains a native handle through init, every chunk uses it, and
 * finalize frees it. Arrays and buffers are kept between calls and reallocated only when a chunk's
 * size changes.
 */
package com.melririx.audio.core.resampler;

import com.melririx.audio.core.PcmCodec;
import com.melririx.audio.core.codec2.SampleConverter;

import java.nio.Buffer;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.nio.FloatBuffer;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class SecretRabbitResampler implements SampleConverter {

    static {
        // Throws UnsatisfiedLinkError when the class is first initialized if the library cannot be
        // loaded.
        System.loadLibrary("resampler-jni");
    }

    private static final Logger log = LoggerFactory.getLogger(SecretRabbitResampler.class);

    private double ratio;

    private float[] inputSamples;
    private float[] outputSamples;
    private byte[] outputBytes;

    private FloatBuffer inputBuffer;
    private FloatBuffer outputBuffer;

    public SecretRabbitResampler(int srcRate, int destRate, ConverterType converterType) {
        // For example 44100 to 22050 gives 2.0, and resampleChunk sizes its output as ratio times
        // the input length.
        ratio = (double) srcRate / destRate;
        inputSamples = new float[2];
        outputSamples = new float[2];
        outputBytes = new byte[2];
        inputBuffer = allocateFloatBuffer(1);
        outputBuffer = allocateFloatBuffer(1);
        handle = init(converterType.ordinal());
    }

    @Override
    public byte[] convert(byte[] in) {
        return resampleChunk(in, false);
    }

    public byte[] resampleChunk(byte[] in, boolean endOfInput) {
        ((Buffer) inputBuffer).rewind();
        ((Buffer) outputBuffer).rewind();

        float[] inSamples = bytesToFloats(in);

        if (inSamples.length != inputBuffer.capacity()) {
            this.inputBuffer = allocateFloatBuffer(inSamples.length);
        }
        inputBuffer.put(inSamples);

        // With ratio 2.0, a 1408-byte chunk gives 704 floats and an output buffer of 1408 floats.
        int outSamplesLength = (int) Math.round(ratio * inSamples.length);

        if (outSamplesLength != outputBuffer.capacity()) {
            this.outputBuffer = allocateFloatBuffer(outSamplesLength);
        }
        // Counts are passed as frames of two interleaved floats, so 704 floats become 352 frames;
        // the return value is also in frames.
        int framesGenerated = process(handle,
                inputBuffer, (inputBuffer.capacity() / 2),
                outputBuffer, (outputBuffer.capacity() / 2),
                ratio, endOfInput);

        int sampleCount = framesGenerated * 2;
        if (outputSamples.length != sampleCount) {
            outputSamples = new float[sampleCount];
        }
        // Reads from position 0, since outputBuffer was rewound or freshly allocated above.
        outputBuffer.get(outputSamples, 0, sampleCount);

        // The returned array is reused by the next call, so callers must copy it before converting
        // again.
        return floatsToBytes(outputSamples);
    }

    private FloatBuffer allocateFloatBuffer(int length) {
        return ByteBuffer.allocateDirect(length * 4)
          .order(ByteOrder.LITTLE_ENDIAN)
          .asFloatBuffer();
    }

    public float[] bytesToFloats(byte[] bytes) {
        int floatSamples = bytes.length / 2;
        byte low, high;
        int highLow;
        if (floatSamples != inputSamples.length) {
            this.inputSamples = new float[floatSamples];
        }
        for (int i = 0, k = 0; i < floatSamples; i++) {
            low = bytes[k++];
            high = bytes[k++];
            // Combines the low byte with the following high byte; the result is scaled by 1/32768,
            // so -32768 maps to -1.0 and 16384 to 0.5.
            highLow = PcmCodec.combineBytes(low, high);
            // 0.999969482421875 is 32767 / 32768
            inputSamples[i] = (float) Math.min(0.999969482421875, (float) (highLow / 32768.0));
        }
        return inputSamples;
    }

    public byte[] floatsToBytes(float[] array) {
        int desiredSize = array.length * 2;
        if (desiredSize != outputBytes.length) {
            this.outputBytes = new byte[desiredSize];
        }
        short value = 0;
        int k = 0;
        // For example, 0.5 becomes 16384 and is stored as 0x00 then 0x40, low byte first; values
        // are clamped first, so 1.5 becomes 32767.
        for (int i = 0; i < array.length; i++) {
            // Where output is 32767 for 1.0 and -32768 for -1.0
            value = (short) Math.round(Math.max(-1.0, Math.min(0.999969482421875, array[i])) * 32768f);
            outputBytes[k++] = (byte) value;
            outputBytes[k++] = (byte) (value >> 8);
        }
        return outputBytes;
    }

    public native long init(int converterType);

    public native int process(long handle,
                              FloatBuffer input,
                              int inCount,
                              FloatBuffer output,
                              int outCount,
                              double ratio,
                              boolean endOfInput);

    public native void finalizeNative(long handle);

    private long handle;

    @Override
    protected void finalize() throws Throwable {
        // Zeroing handle keeps a second call from freeing the native state twice.
        if (handle != 0) {
            finalizeNative(handle);
            handle = 0;
        }
        super.finalize();
    }
}
