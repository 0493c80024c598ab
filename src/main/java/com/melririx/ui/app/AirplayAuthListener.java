/*
 * Answers password requests from the connection layer by posting a password dialog to the
 * activity's UI thread; null requests are ignored and cancel does nothing.
 */
package com.melririx.ui.app;

import com.melririx.airplay.core.rtsp.connection.PasswordCallback;
import com.melririx.airplay.core.rtsp.connection.PasswordProvider;

class AirplayAuthListener implements PasswordProvider {
	final MainActivity activity;

	AirplayAuthListener(MainActivity mainView) {
		activity = mainView;
	}

	@Override
	public void requestPassword(final PasswordCallback authRequest) {
		if (authRequest != null) {
			activity.runOnUiThread(new AuthPromptTask(this, authRequest));

		}
	}

	@Override
	public void cancel() {
		//not needed
	}
}
