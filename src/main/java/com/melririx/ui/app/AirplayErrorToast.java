/*
 * Runnable, run on the activity's UI thread, that turns a device connection error into a long
 * toast at the top of the screen. It picks a resource message by matching the error text.
 */
package com.melririx.ui.app;

import android.view.Gravity;
import android.widget.Toast;

import com.melririx.player.device.AirportDevice;
import com.melririx.player.ui.resources.ResourceIds;

class AirplayErrorToast implements Runnable {
	final AirplayErrorListener owner;
	private final String errorText;
	private final String lowerErrorText;
	private final AirportDevice device;

	AirplayErrorToast(AirplayErrorListener listener,  String errorMsgText, String lowerErrorMsgText, AirportDevice errorSource) {
		owner = listener;
		errorText = errorMsgText;
		lowerErrorText = lowerErrorMsgText;
		device = errorSource;
	}

	/* (non-Javadoc)
	 * @see java.lang.Runnable#run()
	 */
	@Override
	public void run() {
		String msgText;
		// Unauthorized is matched case-sensitively on the raw text, and bandwidth on the
		// lowercased text; for example, 401 Unauthorized takes this branch, even if the text also
		// contains forbidden.
		if (errorText.contains("Unauthorized") || lowerErrorText.contains("not enough bandwidth")) {
			//get user friendly text and complete placeholders
			msgText = owner.activity.getResources().getString(ResourceIds.StringRes.AirplayConnectionExceptionUnauthorized);
			msgText = msgText.replace("%1$s", device.getLabel());
		} else if (lowerErrorText.contains("forbidden")) {
			msgText = owner.activity.getResources().getString(ResourceIds.StringRes.AirplayConnectionExceptionAppleTvPassword);
		} else {
			//get user friendly text and complete placeholders
			msgText = owner.activity.getResources().getString(ResourceIds.StringRes.AirplayConnectionException);
			msgText = msgText.replace("%1$s", device.getLabel());
			msgText = msgText.replace("%2$s", errorText);
		}
		Toast error = Toast.makeText(owner.activity, msgText, Toast.LENGTH_LONG);
		error.setGravity(Gravity.TOP, 0, 0);
		error.show();
	}
}
