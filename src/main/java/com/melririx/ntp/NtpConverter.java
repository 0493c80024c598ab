/*
 * Converts nanosecond counts into pooled NTP timestamps and writes them as 8 big-endian bytes: 4
 * for seconds, then 4 for fraction. Each timestamp from fromNanos comes from the shared pool and
 * should be handed back through release. now uses System.nanoTime, whose origin is arbitrary.
 */
package com.melririx.ntp;

import java.nio.ByteBuffer;

public class NtpConverter {
	
	private static long NANOS_PER_SECOND = 1000*1000*1000;
	
	private static NtpTimestampPool TIMESTAMP_POOL = new NtpTimestampPool();
	
	public static NtpTimestamp fromNanos(long nanos) {
		NtpTimestamp time = TIMESTAMP_POOL.acquire();
		// Example: 2,500,000,000 ns gives 2 seconds. The 500,000,000 ns remainder is half a
		// second, so fraction = 0.5 × 2^32 = 2147483648.
		time.setSeconds((long) Math.floor(nanos / NANOS_PER_SECOND));
		
		// takes the nanos below one second, converts them to seconds
		// and multiplies by the fractions per second (2^32 i.e. 1l<<32)
		time.setFraction(
			Math.round((nanos % NANOS_PER_SECOND) / (double) NANOS_PER_SECOND * (1l<<32))
		);
		
		return time;
	}
	
	public static void release(NtpTimestamp timestamp) {
		TIMESTAMP_POOL.release(timestamp);
	}
	
	public static NtpTimestamp now() {
		return fromNanos(System.nanoTime());
	}
	
	public static void writeToBuffer(NtpTimestamp timestamp,
		ByteBuffer buf, int offset) {
		// buf.array() needs a heap buffer, and offset indexes that array directly without regard
		// to the buffer's position.
		writeToBytes(buf.array(), offset, timestamp);
	}
	
	public static void writeToBytes(byte[] bytes, int offset, NtpTimestamp timestamp) {
		// write seconds
		bytes[offset++] = (byte) ((timestamp.getSeconds() >> 24) & 0xFF);
		bytes[offset++] = (byte) ((timestamp.getSeconds() >> 16) & 0xFF);
		bytes[offset++] = (byte) ((timestamp.getSeconds() >> 8) & 0xFF);
		bytes[offset++] = (byte) ((timestamp.getSeconds()) & 0xFF);
		
		// write fraction
		bytes[offset++] = (byte) ((timestamp.getFraction() >> 24) & 0xFF);
		bytes[offset++] = (byte) ((timestamp.getFraction() >> 16) & 0xFF);
		bytes[offset++] = (byte) ((timestamp.getFraction() >> 8) & 0xFF);
		bytes[offset++] = (byte) ((timestamp.getFraction()) & 0xFF);
	}
}
