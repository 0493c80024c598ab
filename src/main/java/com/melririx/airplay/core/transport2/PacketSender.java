/*
 * Sends one sample value with its NTP timestamp; close releases resources.
 */
package com.melririx.airplay.core.transport2;

import com.melririx.ntp.NtpTimestamp;

public interface PacketSender {

	public void send(int sample, NtpTimestamp timestamp) throws Exception;

	void close();
}
