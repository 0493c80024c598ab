/*
 * Broadcast receiver that forwards each broadcast it gets to its starter's startApp, starting a
 * new launch thread each time.
 */
package com.melririx.ui;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

class StarterReceiver extends BroadcastReceiver {
	final AbstractStarter starter;

	StarterReceiver(AbstractStarter owner) {
		starter = owner;
	}

	/* (non-Javadoc)
	 * @see android.content.BroadcastReceiver#onReceive(android.content.Context, android.content.Intent)
	 */
	@Override
	public void onReceive(Context context, Intent intent) {
		starter.startApp(context);
	}
}
