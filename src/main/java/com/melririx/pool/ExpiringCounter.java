/*
 * Counts events. With a non-zero timeout, the count is dropped once that many milliseconds pass
 * after the increment that opened the current window. A zero timeout means it never expires.
 */
package com.melririx.pool;

public class ExpiringCounter {
	private int count;
	private long startedAt;
	private long timeoutMillis;
	
	public ExpiringCounter() {
		this(0);
	}
	
	public ExpiringCounter(long timeoutMillis) {
		this.timeoutMillis = timeoutMillis;
		this.startedAt = -1;
	}
	
	public int getCount() {
		if (isTimeoutEnabled() && isExpired()) {
			reset();
		}
		
		return count;
	}
	
	public void increment() {
		if (!isTimeoutEnabled()) {
			count++;
		} else {
			if (isExpired()) {
				reset();
			}
			
			// Example with 1000 ms: increments at 0 and 500 ms give a count of 2. An increment at
			// 1200 ms resets the window and gives 1.
			if (isIdle()) {
				startedAt = System.currentTimeMillis();
				count = 1;
			} else {
				count++;
			}
		}
	}
	
	public void reset() {
		count = 0;
		startedAt = -1;
	}
	
	public boolean isExpired() {
		return startedAt == -1 ? false : System.currentTimeMillis() - startedAt >= timeoutMillis;
	}
	
	public boolean isTimeoutEnabled() {
		return timeoutMillis != 0;
	}
	
	public boolean isIdle() {
		return startedAt == -1;
	}
}
