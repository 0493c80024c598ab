/*
 * Click handler for the playbacks tab button: each click switches the adapter to the playbacks
 * tab.
 */
package com.melririx.ui.view.speakerlist;

import android.view.View;

class PlaybacksButtonListener implements View.OnClickListener {
	final SpeakerListAdapter adapter;

	PlaybacksButtonListener(SpeakerListAdapter adapter) {
		this.adapter = adapter;
	}

	@Override
	public void onClick(View v) {
		adapter.selectTab(true);
	}
}
