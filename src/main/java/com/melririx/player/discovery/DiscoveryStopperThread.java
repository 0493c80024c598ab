/*
 * Tears discovery down away from the caller's thread. JmDNS is closed and cleared and NSD is
 * stopped while holding the discoverer's monitor, which is the same monitor DiscoveryThread and
 * NsdDiscoveryThread hold when they create those instances; the multicast lock is released
 * afterwards.
 */
package com.melririx.player.discovery;

import java.io.IOException;

class DiscoveryStopperThread extends Thread {
    final AirplayDiscoverer discoverer;

    DiscoveryStopperThread(AirplayDiscoverer discoverer, String name) {
        super(name);
        this.discoverer = discoverer;
    }

    @Override
    public void run() {
        synchronized (discoverer) {
            try {
                if (discoverer.jmDns != null) {
                    discoverer.jmDns.close();
                    discoverer.jmDns = null;
                }
            } catch (IOException e) {
                AirplayDiscoverer.log.error("Error closing jmds.", e);
                e.printStackTrace();
            }

            discoverer.stopNsdDiscovery();
        }

        // no lock is held when the discoverer was created without an activity
        if (discoverer.multicastLock != null) {
            discoverer.multicastLock.release();
        }
    }
}
