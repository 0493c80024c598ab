/*
 * UI-thread task that postResize queues so resizeListView runs on the main thread.
 */
package com.melririx.ui.view.speakerlist;

class ResizeRunnable implements Runnable {
	final SpeakerListAdapter adapter;

	ResizeRunnable(SpeakerListAdapter adapter) {
		this.adapter = adapter;
	}

	@Override
	public void run() {
		adapter.resizeListView();
	}
}
