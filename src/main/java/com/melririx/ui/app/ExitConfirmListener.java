/*
 * Dialog button handler that logs that the user confirmed leaving and then asks the activity to
 * shut the app down.
 */
package com.melririx.ui.app;

import android.content.DialogInterface;

class ExitConfirmListener implements DialogInterface.OnClickListener {
	final MainActivity activity;

	ExitConfirmListener(MainActivity mainView) {
		activity = mainView;
	}

	/* (non-Javadoc)
	 * @see android.content.DialogInterface.OnClickListener#onClick(android.content.DialogInterface, int)
	 */
	@Override
	public void onClick(DialogInterface dialog, int which) {
		MainActivity.logger.debug("com.melririx.player.ui", "App was closed via alert-dialog -> yes.");
		activity.killApp();
	}
}
