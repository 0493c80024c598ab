package com.melririx.player.discovery;

class NsdDiscoveryThread extends Thread {
    final AirplayDiscoverer discoverer;

    NsdDiscoveryThread(AirplayDiscoverer discoverer2, String name) {
        super(name);
        this.discoverer = discoverer2;
    }

    @Override
    public void run() {
        // The field is set on this thread, so until this runs stopNsdDiscovery finds null and does
        // nothing.
        discoverer.nsdDiscovery = new NsdDiscoveryListener(discoverer.activity, discoverer);
        discoverer.nsdDiscovery.start();
    }
}
