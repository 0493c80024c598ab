/*
 * Thread that starts discovery off the caller's thread. It picks the JmDNS multicast-lock path or
 * NsdManager according to the static flag, read when the thread runs.
 */
package com.melririx.player.discovery2;

class DiscoveryStarter extends Thread {
    final FamilyServiceDiscovery discovery;

    DiscoveryStarter(FamilyServiceDiscovery me) {
        this.discovery = me;
    }

    @Override
    public void run() {
        if (FamilyServiceDiscovery.useMulticastLock) {
            discovery.startMulticastLock();
        } else {
            discovery.startDiscovery();
        }
    }
}
