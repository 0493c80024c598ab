/*
 * Dialog button handler that turns on background running for the current stage and then shows a
 * hint dialog.
 */
package com.melririx.ui.app;

import android.app.AlertDialog;
import android.content.DialogInterface;

import com.melririx.player.ui.resources.ResourceIds;

class BackgroundHintListener implements DialogInterface.OnClickListener {
	final MainActivity activity;

	BackgroundHintListener(MainActivity mainView) {
		activity = mainView;
	}

	/* (non-Javadoc)
	 * @see android.content.DialogInterface.OnClickListener#onClick(android.content.DialogInterface, int)
	 */
	@Override
	public void onClick(DialogInterface dialog, int which) {
		activity.getCurrentStage().setAppRunsInBackground(true);
		
		// The OK button has no listener, so pressing it just closes the hint.
		new AlertDialog.Builder(activity).setMessage(activity.getString(ResourceIds.StringRes.enableRunningInBackgroundHint))
		.setPositiveButton(ResourceIds.StringRes.ok, null).show();
	}
}
