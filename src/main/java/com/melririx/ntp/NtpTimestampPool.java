/*
 * Supplies the pool with new NtpTimestamp objects, made by the overridable newTimestamp.
 */
package com.melririx.ntp;

import com.melririx.pool.ObjectPool;

public class NtpTimestampPool extends ObjectPool<NtpTimestamp> {
	
	@Override
	protected NtpTimestamp createItem() {
		return newTimestamp();
	}
	
	protected NtpTimestamp newTimestamp() {
		return new NtpTimestamp();
	}
}
