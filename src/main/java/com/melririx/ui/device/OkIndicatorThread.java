/*
 * Second pulse of the OK indicator: it waits 200 ms, ignoring interrupts, then calls
 * DeviceUtils.vibrate, which rechecks the flag.
 */
package com.melririx.ui.device;

import android.content.Context;

class OkIndicatorThread extends Thread {

	private final Context context;

	OkIndicatorThread(String name, Context context) {
		super(name);
		this.context = context;
	}

	@Override
	public void run() {
		try {
			sleep(200);
		} catch (InterruptedException e1) {
			//do nothing
		}
		DeviceUtils.vibrate(context);
	}
}
