package com.melririx.player.discovery;

class NsdDiscoveryThread extends Thread {
    final AirplayDiscoverer discoverer;

    NsdDiscoveryThread(AirplayDiscoverer discoverer, String name) {
        super(name);
        this.discoverer = discoverer;
    }

    @Override
    public void run() {
        // Created under the stopper's lock and only while discovering, so a stop cannot miss the
        // listener.
        synchronized (discoverer) {
            if (discoverer.discovering) {
                discoverer.nsdDiscovery = new NsdDiscoveryListener(discoverer.activity, discoverer);
                discoverer.nsdDiscovery.start();
            }
        }
    }
}
