/*
 * OK button handler for the password dialog that reads the field and hands its text to the request
 * callback.
 */
package com.melririx.ui.app;

import android.content.DialogInterface;
import android.widget.EditText;

import com.melririx.airplay.core.rtsp.connection.PasswordCallback;

class PasswordConfirmListener implements DialogInterface.OnClickListener {
	final AuthPromptTask owner;
	private final EditText input;
	private final PasswordCallback authRequest;

	PasswordConfirmListener(AuthPromptTask listener, EditText field, PasswordCallback callback) {
		owner = listener;
		input = field;
		authRequest = callback;
	}

	/* (non-Javadoc)
	 * @see android.content.DialogInterface.OnClickListener#onClick(android.content.DialogInterface, int)
	 */
	@Override
	public void onClick(DialogInterface dialog, int which) {
		// An empty field yields an empty string, not null, so it stays distinct from a cancel.
		String password = input.getText().toString();
		// Only a fixed message is logged here; the password itself is not.
		MainActivity.logger.debug("User entered password.");
		authRequest.onPassword(password);
	}
}
