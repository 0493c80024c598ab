/*
 * Background loop that starts JmDNS listening for _melririx._tcp.local. services on the current
 * local IPv4 address, with the owner as the listener. Without duplicates, one instance is made and
 * the thread ends. With duplicates, the instance is recreated every 10 s while the owner is
 * active. If no address is found or any exception occurs, the loop waits 5 s and tries again.
 */
package com.melririx.player.discovery2;

import java.net.Inet4Address;

import javax.jmdns.JmDNS;

import com.melririx.util.net.AddressUtil;

class JmDnsStarter extends Thread {
	
	final FamilyServiceDiscovery owner;

	JmDnsStarter(FamilyServiceDiscovery familyServiceDiscovery) {
		this.owner = familyServiceDiscovery;
	}

	@Override
	public void run() {
		while (this.owner.active) {
			try {
				AddressUtil.LocalAddress preference = this.owner.addressHelper.findLocalAddress(this.owner.context);
				if (preference != null) {
					Inet4Address address = preference.getAddress();

					if (!this.owner.allowDuplicates) {
						this.owner.jmDns = JmDNS.create(address);
						this.owner.jmDns.addServiceListener("_melririx._tcp.local.", this.owner);
						// break leaves the outer loop, so the thread ends once a single instance
						// is listening.
						break;
					} else {
						while (this.owner.active) {
							FamilyServiceDiscovery.log.debug("Restart jmds...");
							this.owner.jmDns = JmDNS.create(address);
							this.owner.jmDns.addServiceListener("_melririx._tcp.local.", this.owner);
							// Each 10 s cycle closes the instance and then makes a fresh one; the
							// close holds the owner's lock, which JmDnsCloseThread also takes.
							Thread.sleep(10000);
							synchronized (this.owner) {
								if (this.owner.jmDns != null)
									this.owner.jmDns.close();
							}
						}
					}
				} else {
					FamilyServiceDiscovery.log
							.warn("No wifi and other networks found... no bonjour discoverys");
				}
			} catch (Exception e) {
				FamilyServiceDiscovery.log.error("Error creating jmds.", e);
				e.printStackTrace();
			}
			// sleep before next loop
			if (this.owner.active)
				try {
					Thread.sleep(5000);
				} catch (InterruptedException e) {
					;
				}
		}
	}
}
