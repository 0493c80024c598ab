/*
 * Watches incoming packets as a DataConsumer and turns off the player's wireless LAN status when
 * resend requests pile up. The constructor registers the instance on the session, creates any
 * missing status objects, and builds an ExpiringCounter with 3000L. onPacket increments that
 * counter for each resend request and compares the count with 30.
 */
package com.melririx.player.netcheck;

import com.melririx.airplay.core.consumer.DataConsumer;
import com.melririx.airplay.core.consumer.RemoteHost;
import com.melririx.airplay.core.consumer.RemoteHostRegistry;
import com.melririx.airplay.core.packet.ResendPackets;
import com.melririx.player.stage.StageComponents;
import com.melririx.player.status.WirelessLanStatus;
import com.melririx.pool.ExpiringCounter;

import static com.melririx.util2.Checks.requireNotNull;
import static com.melririx.util2.Checks.checkState;

/**
 * Counts resend requests and disables the wireless LAN status once too many
 * of them arrive within the counter's time window.
 */
public class NetworkWatchdog implements DataConsumer {

    private StageComponents session;
    private ExpiringCounter stallTimer;

    public NetworkWatchdog(StageComponents session) {
        requireNotNull(session);
        requireNotNull(session.getPlayer());
        // Construction fails if the session already has a network watchdog.
        checkState(session.getNetworkWatchdog() == null,"NetworkInstabilityDetector never been set before");

        this.session = session;
        this.session.setNetworkWatchdog(this);
        this.stallTimer = new ExpiringCounter(3000L);

        // The status and its wireless LAN part are created here so that onPacket can dereference
        // them without null checks.
        if (this.session.getPlayer().getStatus() == null) {
            this.session.getPlayer().createStatus();
        }

        if (this.session.getPlayer().getStatus().getWirelessLanStatus() == null) {
            this.session.getPlayer().getStatus().createWirelessLanStatus();
        }
    }

    @Override
    public void onPacket(RemoteHostRegistry registry, byte[] buf, int offset, RemoteHost remote, int length) {
        if (ResendPackets.isResendRequest(buf,offset)) {
            this.stallTimer.increment();

            // Once the count reaches 30, every further resend request repeats this check; the
            // status is only ever disabled here, never re-enabled.
            if (this.stallTimer.getCount() >= 30) {
                WirelessLanStatus status = this.session.getPlayer().getStatus().getWirelessLanStatus();
                if (status.isEnabled()) {
                    status.setEnabled(false);
                }
            }
        }
    }
}
