/*
 * Creates the discoverer's JmDNS instance once a local IPv4 address is found, retrying every 5
 * seconds while discovering is true. In one-shot mode it registers a single instance for
 * _raop._tcp.local. and ends. In restart mode it creates a fresh instance and listener every 10
 * seconds, closing the previous one each time. Any exception is logged, and the attempt is
 * repeated after the 5-second pause.
 */
package com.melririx.player.discovery;

import java.net.Inet4Address;

import javax.jmdns.JmDNS;

import com.melririx.util.net.AddressUtil;

class DiscoveryThread extends Thread {
    final AirplayDiscoverer discoverer;
    private final boolean restartOnFailure;

    DiscoveryThread(AirplayDiscoverer discoverer, String name, boolean restartOnFailure) {
        super(name);
        this.discoverer = discoverer;
        this.restartOnFailure = restartOnFailure;
    }

    @Override
    public void run() {
        while (discoverer.discovering) {
            try {
                // A null result means no usable network address was found; the thread waits and
                // tries again.
                AddressUtil.LocalAddress address = discoverer.wifiAddressFinder.findLocalAddress(discoverer.activity);
                if(address != null) {
                    final Inet4Address localhost = address.getAddress();
                    if(!restartOnFailure) {
                        // Created under the stopper's lock, so a stop cannot miss the instance.
                        synchronized (discoverer) {
                            if (discoverer.discovering) {
                                discoverer.jmDns = JmDNS.create(localhost);
                                discoverer.jmDns.addServiceListener("_raop._tcp.local.", discoverer);
                            }
                        }
                        // Leaves the outer loop even if discovery stopped in the meantime and no
                        // instance was created.
                        break;
                    }
                    else {
                        // Runs until discovery stops. An interrupted sleep lands in the catch
                        // below, and the outer loop resumes after 5 seconds.
                        while (discoverer.discovering) {
                            AirplayDiscoverer.log.debug("Restart jmds...");
                            discoverer.jmDns = JmDNS.create(localhost);
                            discoverer.jmDns.addServiceListener("_raop._tcp.local.", discoverer);

                            // sleep 10 sec...
                            Thread.sleep(10000);

                            synchronized (discoverer) {
                                if (discoverer.jmDns != null) {
                                    discoverer.jmDns.close();
                                }
                            }
                        }
                    }
                }
                else {
                    AirplayDiscoverer.log.warn("No wifi and other networks found... no bonjour discoverys");
                }
            } catch (Exception e) {
                AirplayDiscoverer.log.error("Error creating jmds.", e);
                e.printStackTrace();
            }

            if (discoverer.discovering) {
                try {
                    // sleep 5 sec...
                    Thread.sleep(5000);
                } catch (InterruptedException ex) {
                }
            }
        }
    }
}
