/*
 * Delayed task the adapter constructor posts to start the first slide-in.
 */
package com.melririx.ui.view.speakerlist;

class SlideInStarter implements Runnable {
	final SpeakerListAdapter adapter;

	SlideInStarter(SpeakerListAdapter adapter) {
		this.adapter = adapter;
	}

	@Override
	public void run() {
		adapter.startSlideIn();
	}
}
