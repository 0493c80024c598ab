package com.melririx.ntp;

/**
 * Mutable and reused through NtpConverter's pool; do not keep a reference after releasing it.
 */
public class NtpTimestamp {
	public static final NtpTimestamp INSTANCE = new NtpTimestamp();
	
	/**
	 * Whole seconds
	 */
	private long seconds;
	
	/**
	 * Fractional part of a second, in units of 1/2^32 second
	 */
	private long fraction;
	
	
	public long getSeconds() {
		return seconds;
	}
	public void setSeconds(long seconds) {
		this.seconds = seconds;
	}
	public long getFraction() {
		return fraction;
	}
	public void setFraction(long fraction) {
		this.fraction = fraction;
	}
}
