/*
 * Named thread that registers the publisher and then runs its blocking server on the returned
 * port; a port of -1 makes startServer return at once.
 */
package com.melririx.player.discovery2;

class PublisherThread extends Thread {
		
	final FamilyPublisher owner;

	PublisherThread(FamilyPublisher familyPublisher, String string) {
			super(string);
			this.owner = familyPublisher;
		}

		@Override public void run() {
			int apiPort = this.owner.register();
			this.owner.startServer(apiPort);
		}
	}
