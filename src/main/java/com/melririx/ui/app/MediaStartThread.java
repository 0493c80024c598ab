package com.melririx.ui.app;

import android.media.MediaPlayer;

class MediaStartThread extends Thread {
	final MainActivity activity;

	MediaStartThread(MainActivity mainView, String name) {
		super(name);
		activity = mainView;
	}

	/* (non-Javadoc)
	 * @see java.lang.Thread#run()
	 */
	@Override
	public void run() {
		// The resource id from getSoundLogoResId is what MediaPlayer.create plays.
		activity.soundLogoPlayer = MediaPlayer.create(activity, activity.getSoundLogoResId());
		// The listener is set before start, so completion cannot be missed.
		activity.soundLogoPlayer.setOnCompletionListener(new MediaCompletionListener(this));
		activity.soundLogoPlayer.start();
	}
}
