/*
 * Delayed refresh task: clears the pending flag first so later events can reschedule, then
 * rebuilds the items and notifies the list.
 */
package com.melririx.ui.view.speakerlist;

class RebuildRunnable implements Runnable {
	final SpeakerListAdapter adapter;

	RebuildRunnable(SpeakerListAdapter adapter) {
		this.adapter = adapter;
	}

	@Override
	public void run() {
		adapter.refreshPending = false;
		try {
			adapter.rebuildItems();
			adapter.notifyDataSetChanged();
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
}
