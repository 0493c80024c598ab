package com.melririx.ui.app;

class TidalPrewarmerThread extends Thread {
	final MainActivity activity;

	TidalPrewarmerThread(MainActivity mainView, String name) {
		super(name);
		activity = mainView;
	}

	/* (non-Javadoc)
	 * @see java.lang.Thread#run()
	 */
	@Override
	public void run() {
			// Runs the prewarm off the thread that starts it.
			activity.prewarmTidalFavorites();
	}
}
