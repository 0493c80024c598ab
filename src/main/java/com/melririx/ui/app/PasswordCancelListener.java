/*
 * Cancel button handler for the password dialog: it cancels the dialog, then answers the request
 * with null to signal that no password was given.
 */
package com.melririx.ui.app;

import android.content.DialogInterface;

import com.melririx.airplay.core.rtsp.connection.PasswordCallback;

class PasswordCancelListener implements DialogInterface.OnClickListener {
	final AuthPromptTask owner;
	private final PasswordCallback authRequest;

	PasswordCancelListener(AuthPromptTask listener,PasswordCallback callback) {
		owner = listener;
		authRequest = callback;
	}

	/* (non-Javadoc)
	 * @see android.content.DialogInterface.OnClickListener#onClick(android.content.DialogInterface, int)
	 */
	@Override
	public void onClick(DialogInterface dialog, int which) {
		dialog.cancel();
		authRequest.onPassword(null);			
	}
}
