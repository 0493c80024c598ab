package com.melririx.player.discovery;

class NsdDiscoveryThread extends Thread {
    final AirplayDiscoverer discoverer;

    NsdDiscoveryThread(AirplayDiscoverer discoverer, String name) {
        super(name);
        this.discoverer = discoverer;
    }

    @Override
    public void run() {
        // The field is set on this thread, so until this runs stopNsdDiscovery finds null and does
        // nothing.
        discoverer.nsdDiscovery = new NsdDiscoveryListener(discoverer.activity, discoverer);
        discoverer.nsdDiscovery.start();
    }
}
