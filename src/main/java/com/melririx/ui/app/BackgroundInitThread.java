/*
 * Thread that runs one of the activity's favorites prewarm calls in the background.
 */
package com.melririx.ui.app;

class BackgroundInitThread extends Thread {
	final MainActivity activity;

	BackgroundInitThread(MainActivity mainView, String name) {
		super(name);
		activity = mainView;
	}

	/* (non-Javadoc)
	 * @see java.lang.Thread#run()
	 */
	@Override
	public void run() {
			activity.prewarmDeezerFavorites();
	}
}
