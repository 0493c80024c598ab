/*
 * Calls onResult on the listener the connector holds when this runs.
 */
package com.melririx.playback2;

class ReleaseTask implements Runnable {

	final TidalConnector connector;

	ReleaseTask(TidalConnector connector) {
		this.connector = connector;
	}

	@Override
	public void run() {
		connector.listener.onResult();
	}

}
