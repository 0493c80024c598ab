package com.melririx.ui.app;

import com.melririx.player.layout.Playback;

class DeviceRefreshThread extends Thread {
	final MainActivity activity;

	DeviceRefreshThread(MainActivity mainView, String name) {
		super(name);
		activity = mainView;
	}

	/* (non-Javadoc)
	 * @see java.lang.Thread#run()
	 */
	@Override
	public void run() {
		//wait some time
		try {
			// Waits 2000 ms, then starts every Playback; an interrupt cuts the wait short.
			Thread.sleep(2000);
		} catch (InterruptedException e) {
		}

		for(Playback playback: activity.getCurrentStage().getPlaybacks()) {
			playback.startPlayback();
		}
	}
}
