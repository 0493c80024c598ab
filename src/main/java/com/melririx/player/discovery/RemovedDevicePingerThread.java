/*
 * Confirms a reported removal with a 2.5-second TCP connect. If the device answers, it is left
 * untouched. If it does not, it and its speakers are marked unavailable and it is moved to the
 * unused list unless it is placed in a stage, all under the deviceManager lock.
 */
package com.melririx.player.discovery;

import com.melririx.player.device.AirportDevice;

class RemovedDevicePingerThread extends Thread {
    final AirplayDiscoverer discoverer;
    private final AirportDevice device;

    RemovedDevicePingerThread(AirplayDiscoverer discoverer, String name, AirportDevice device) {
        super(name);
        this.discoverer = discoverer;
        this.device = device;

    }

    @Override
    public void run() {
        try {
            discoverer.pingDevice(device, 2500);
        } catch (Exception e) {
            synchronized (discoverer.deviceManager) {
                discoverer.setDeviceActive(device, false);

                discoverer.moveDevice(discoverer.deviceManager.getDevices(), discoverer.deviceManager
                        .getUnusedDevices(), device, true);
            }
        }
    }
}
