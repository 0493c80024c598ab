/*
 * Dialog button handler with an empty body; the dialog closes through the button's default
 * behavior.
 */
package com.melririx.ui.app;

import android.content.DialogInterface;

class CancelListener implements DialogInterface.OnClickListener {
	final MainActivity activity;

	CancelListener(MainActivity mainView) {
		activity = mainView;
	}

	/* (non-Javadoc)
	 * @see android.content.DialogInterface.OnClickListener#onClick(android.content.DialogInterface, int)
	 */
	@Override
	public void onClick(DialogInterface dialog, int which) {
	}
}
