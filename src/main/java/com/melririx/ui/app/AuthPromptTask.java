/*
 * Runnable that shows a modal password dialog on the UI thread and routes the answer to the
 * request's callback. The OK button passes the typed text and the cancel button passes null.
 */
package com.melririx.ui.app;

import android.app.AlertDialog;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.melririx.airplay.core.rtsp.connection.PasswordCallback;
import com.melririx.player.ui.resources.ResourceIds;

class AuthPromptTask implements Runnable {
	final AirplayAuthListener owner;
	private final PasswordCallback authRequest;

	AuthPromptTask(AirplayAuthListener listener, PasswordCallback callback) {
		owner = listener;
		authRequest = callback;
	}

	/* (non-Javadoc)
	 * @see java.lang.Runnable#run()
	 */
	@Override
	public void run() {
		MainActivity.logger.debug("authenticate() was requested(). Open prompt dialog.");
		LayoutInflater li = LayoutInflater.from(owner.activity.getApplicationContext());
		// Reuses the device name prompt layout: its label is relabelled Password and its name
		// field holds the password.
		View promptsView = li.inflate(ResourceIds.Layout.device_name_prompt, null);
		AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(owner.activity);

		//Set dialog view
		alertDialogBuilder.setView(promptsView);

		TextView textView = (TextView) promptsView.findViewById(ResourceIds.Id.textView1);
		textView.setText("Password");

		final EditText passwordInput = (EditText) promptsView.findViewById(ResourceIds.Id.deviceName);

		// The dialog is not cancelable, so back presses and outside taps do not dismiss it, and
		// the callback is reached through one of the two buttons.
		alertDialogBuilder
		.setCancelable(false)
		.setPositiveButton(ResourceIds.StringRes.ok, new PasswordConfirmListener(this,passwordInput, authRequest))
		.setNegativeButton(ResourceIds.StringRes.cancel, new PasswordCancelListener(this,authRequest));

		//Create alert dialog and show it
		AlertDialog alertDialog = alertDialogBuilder.create();
		alertDialog.show();
	}
}
