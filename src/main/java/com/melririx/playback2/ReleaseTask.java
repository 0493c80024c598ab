package com.melririx.playback2;

class ReleaseTask implements Runnable {

	final TidalConnector player;

	ReleaseTask(TidalConnector player) {
		this.player = player;
	}

	@Override
	public void run() {
		// Runs the callback on whichever thread executes this task.
		player.listener.onResult();
	}

}
