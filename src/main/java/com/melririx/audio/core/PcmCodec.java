/*
 * Converts between 1408-byte blocks of 16-bit stereo PCM and SampleBuffers of 352 frames of
 * doubles, using a shared pool of Sample objects as scratch. It also offers clamping helpers for
 * values in −1..1.
 */
package com.melririx.audio.core;

import com.melririx.util.ByteSwap;

public class PcmCodec {
	/**
	 * 352 * 2(stereo) * 2 (samples count) ==  1408
	 * 1 sample = 2 bytes
	 * 4 bytes = left channel  + right channel
	 */
  private static SampleBufferPool pool = new SampleBufferPool();

  public static void bytesToSamples(byte[] data, SampleBuffer samples){
      samples.reset();
      Sample buffer = (Sample) pool.acquire();
      // Reads four bytes per frame, low byte first for each channel; dividing by 32768 maps
      // −32768..32767 to −1..0.99997.
      for(int i=0, pos=0; i< 352; i++) {
        buffer.setLeft(combineBytes(data[pos++], data[pos++]) / 32768.0);
        buffer.setRight(combineBytes(data[pos++], data[pos++]) / 32768.0);
        samples.write(buffer);
      }
      pool.release(buffer);
   }

  public static short combineBytes(byte least, byte most){
    // For example, least 0x34 and most 0x12 give 0x1234, while 0xFF and 0xFF give −1 after the
    // cast to short.
    return (short) (((most & 0xFF) << 8) | (least & 0xFF));
  }

  public static void samplesToBytes(SampleBuffer samples, byte[] out, boolean swap){
    Sample buffer = (Sample) pool.acquire();
    for(int i=0, pos=0; i<352; i++) {
      samples.read(buffer, i);
      // Only the upper bound is capped, so 1.0 becomes 32767 instead of 32768.
      short left  = (short) Math.min(32767L, Math.round(buffer.left * 32768.0));
      short right = (short) Math.min(32767L, Math.round(buffer.right * 32768.0));
      
      if(!swap) {
    	  left = ByteSwap.swapShort(left);
    	  right = ByteSwap.swapShort(right);
      }

      out[pos++] = (byte) (left >> 8);  // left high byte
      out[pos++] = (byte) left;         // left low byte
      out[pos++] = (byte) (right >> 8); // right high byte
      out[pos++] = (byte) right;        // right low byte
    }
    pool.release(buffer);
  }

  public static SampleBuffer newBuffer(){
    return new SampleBuffer();
  }

  public static double clamp(double sample){
    return Math.max(-1.0d, Math.min(1.0d, sample));
  }

  public static double complementClamped(double sample){
    // The result lies in 0..1: 0.25 gives 0.75, while −0.5 gives 1.5, which is capped to 1.
    return Math.min(1.0d, 1.0d-clamp(sample));
  }

  public static double shiftUpClamped(double sample){
    // Also in 0..1: −0.25 gives 0.75, and 0.3 gives 1.3, which is capped to 1.
    return Math.min(1.0d, clamp(sample) + 1.0d);
  }


  public static SampleBufferPool getPool() {
    return pool;
  }
}
