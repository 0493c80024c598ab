/*
 * Probes one known device for pingAllDevices: a TCP connect with a 15-second timeout whose outcome
 * is only logged, followed in every case by a JmDNS service-info request for the device's id.
 */
package com.melririx.player.discovery;

import com.melririx.player.device.AirportDevice;

class AirportPingerThread extends Thread {
    final AirplayDiscoverer discoverer;
    private final AirportDevice device;

    AirportPingerThread(AirplayDiscoverer discoverer, String name, AirportDevice device) {
        super(name);
        this.discoverer = discoverer;
        this.device = device;
    }

    @Override
    public void run() {
        try {
            AirplayDiscoverer.log.warn("...... ping " + device.getDeviceId());
            // A failure leaves the device unchanged; the finally block still asks JmDNS about it.
            discoverer.pingDevice(device, 15000);
        } catch (Exception e) {
            AirplayDiscoverer.log.warn(" ----- '" + device.getDeviceId() + "' did NOT answer");
        } finally {
            try {
                discoverer.requestServiceInfo(device);
            } catch (Exception ee) {
                ee.printStackTrace();
            }
        }
    }
}
