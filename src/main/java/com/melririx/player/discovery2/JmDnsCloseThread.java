/*
 * Thread that closes and clears the owner's JmDNS instance while holding the owner's lock, then
 * releases the multicast lock if one is set.
 */
package com.melririx.player.discovery2;

import java.io.IOException;

class JmDnsCloseThread extends Thread {
	
	final FamilyServiceDiscovery owner;

	JmDnsCloseThread(FamilyServiceDiscovery familyServiceDiscovery) {
		this.owner = familyServiceDiscovery;
	}

	@Override
    public void run() {
		// JmDnsStarter locks the same monitor when it closes the instance, so the two threads
		// never close it at the same time.
		synchronized (this.owner) {
			try {
				if (this.owner.jmDns != null) {
					this.owner.jmDns.close();
					this.owner.jmDns = null;
				}
			} catch (IOException e) {
				FamilyServiceDiscovery.log.error("Error closing jmds.", e);
				e.printStackTrace();
			}
		}
		if (this.owner.multicastLock != null) {
			this.owner.multicastLock.release();
		}
	}

}
