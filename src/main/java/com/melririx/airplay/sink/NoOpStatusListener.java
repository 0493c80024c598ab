/*
 * Packet sender that discards every send and close call, so no sync packets leave the session.
 */
package com.melririx.airplay.sink;

import com.melririx.airplay.core.transport2.PacketSender;
import com.melririx.ntp.NtpTimestamp;

public class NoOpStatusListener implements PacketSender
{


    @Override
    public void send(int sample, NtpTimestamp timestamp) {

    }

    @Override
    public void close() {

    }
}
