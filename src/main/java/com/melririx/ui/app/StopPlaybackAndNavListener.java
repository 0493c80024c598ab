package com.melririx.ui.app;

import android.content.DialogInterface;

import com.melririx.playback.AbstractPlaybackService;

class StopPlaybackAndNavListener implements DialogInterface.OnClickListener {
	final MainActivity activity;

	StopPlaybackAndNavListener(MainActivity mainView) {
		activity = mainView;
	}

	/* (non-Javadoc)
	 * @see android.content.DialogInterface.OnClickListener#onClick(android.content.DialogInterface, int)
	 */
	@Override
	public void onClick(DialogInterface dialog, int which) {
		// The welcome dialog is turned off before the shop opens.
		AbstractPlaybackService.model.setShowWelcomeEnabled(false);
        activity.showShop();
	}
}
