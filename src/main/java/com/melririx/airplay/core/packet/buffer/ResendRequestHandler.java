/*
 * Answers resend requests that arrive as data packets. For each request it looks up the sender's
 * session and reads the requested sequence number. It then fetches the stored packet and its
 * length from the session's audio buffer, wraps the packet and sends it back through the registry.
 * The first request starts a daemon timer; every ten seconds that timer logs and clears the count
 * of resends handled in the meantime.
 */
package com.melririx.airplay.core.packet.buffer;

import com.melririx.airplay.core.consumer.DataConsumer;
import com.melririx.airplay.core.consumer.RemoteHost;
import com.melririx.airplay.core.consumer.RemoteHostRegistry;
import com.melririx.airplay.core.packet.PacketBuffer;
import com.melririx.airplay.core.packet.ResendPackets;
import com.melririx.airplay.core.session.Session;

import java.util.Timer;
import java.util.concurrent.atomic.AtomicInteger;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class ResendRequestHandler implements DataConsumer {

    private static final Logger log = LoggerFactory.getLogger(ResendRequestHandler.class);

    private Timer resendTimer;
    private AtomicInteger resendCount;

    public ResendRequestHandler() {
    }

    @Override
    public void onPacket(RemoteHostRegistry registry, byte[] data, int length, RemoteHost remoteHost, int controlPort) {
        if (ResendPackets.isResendRequest(data, length)) {
            // resendCount is only created inside startTimer, so the timer has to be started before
            // the counter is incremented below.
            if(resendTimer == null)
                startTimer();

            Session session = remoteHost.getSession();
            if (session != null) {
                PacketBuffer audioBuffer = session.getAudioBridge();

                int sequence = ResendPackets.getSequence(data, length);
                // The reply goes to the host's own port when that port is nonzero, otherwise to
                // the control port the request came in on.
                registry.sendData(ResendPackets.wrapPacket(audioBuffer.getPacket(sequence), audioBuffer.getLength(sequence)), remoteHost.getHost(), remoteHost.getPort() != 0 ? remoteHost.getPort() : controlPort);

                // mark statistics for resend
                resendCount.incrementAndGet();
            } else {
                log.warn("Session is null, can not perform resend!");
            }
        }
    }

    private void startTimer() {
        resendCount = new AtomicInteger(0);
        resendTimer = new Timer("resendCounterTimer", true);
        ResendCountTask taskRun = new ResendCountTask(this);

        // The first run is after 10 seconds and then every 10 seconds; the daemon flag set above
        // means this timer thread does not keep the JVM alive.
        resendTimer.schedule(taskRun, 10000, 10000);
    }

    /**
     * Runs on the timer thread; getAndSet reads and clears in one step, so resends counted after
     * the check are still included in the logged total.
     */
    final void reportResendCount() {
        if (resendCount.get() > 0) {
            // reset count
            int count = resendCount.getAndSet(0);

            log.debug("Count of resend requests in the past 10 seconds: " + count);
        }
    }
}
