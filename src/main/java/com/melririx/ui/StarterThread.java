/*
 * Thread that opens the starter's target activity as a new task. If fewer than 2500 ms have passed
 * since the service was created, it sleeps a full 2500 ms, so a screen-on at 1000 ms launches at
 * about 3500 ms.
 */
package com.melririx.ui;

import android.content.Context;
import android.content.Intent;
import android.util.Log;

class StarterThread extends Thread {
	final AbstractStarter starter;
	private final Context context;

	StarterThread(AbstractStarter owner, String name, Context cxt) {
		super(name);
		starter = owner;
		context = cxt;
	}

	/* (non-Javadoc)
	 * @see java.lang.Thread#run()
	 */
	@Override
	public void run() {
		//wait some time for processes to settle
		if (System.currentTimeMillis()-starter.startTime < 2500) {
			try {
				Thread.sleep(2500);
			} catch (InterruptedException eIgnore) {
			}
		}

		Log.d("com.melririx.player.ui", "Starting MELRIRIX App...");
		Intent intent = new Intent(context, starter.getTargetClass());
		// Needed when an activity is started from a non-activity context, such as the receiver's.
		intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		context.startActivity(intent);
	}
}
