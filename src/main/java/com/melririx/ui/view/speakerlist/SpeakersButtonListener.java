/*
 * Click handler for the speakers tab button: each click switches the adapter back to the speaker
 * rows.
 */
package com.melririx.ui.view.speakerlist;

import android.view.View;

class SpeakersButtonListener implements View.OnClickListener {
	final SpeakerListAdapter adapter;

	SpeakersButtonListener(SpeakerListAdapter adapter) {
		this.adapter = adapter;
	}

	@Override
	public void onClick(View v) {
		adapter.selectTab(false);
	}
}
