/*
 * Thread that broadcasts the +-+bye message through the owning session's broadcastTo, with null as
 * the second argument.
 */
package com.melririx.player.discovery2;

class ByeSender extends Thread {
	
	final AbstractRemoteSession owner;

	ByeSender(AbstractRemoteSession abstractRemoteSession) {
		this.owner = abstractRemoteSession;
	}

	@Override public void run() {
		this.owner.broadcastTo("+-+bye", null);
	}

}
