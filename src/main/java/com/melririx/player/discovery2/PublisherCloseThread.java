/*
 * Thread that closes the publisher's JmDNS instance and clears the field, logging any IOException.
 */
package com.melririx.player.discovery2;

import java.io.IOException;

class PublisherCloseThread extends Thread {
	
	final FamilyPublisher owner;

	PublisherCloseThread(FamilyPublisher familyPublisher) {
		this.owner = familyPublisher;
	}

	@Override
    public void run() {
		synchronized (this) {
			try {
				if (this.owner.jmdns != null) {
					this.owner.jmdns.close();
					// The field is cleared after closing, so FamilyPublisher.unregister starts no
					// further close thread.
					this.owner.jmdns = null;
				}
			} catch (IOException e) {
				FamilyPublisher.logger.error("Error closing jmds.", e);
				e.printStackTrace();
			}
		}
	}
}
