package com.melririx.ui;

import android.app.Activity;
import android.app.Application;
import android.os.Bundle;

import com.melririx.ui.app.MainActivity;

/**
 * Counts the started activities of the app; when the last one stops, the app has gone to the
 * background and the main activity is told so.
 */
class ActivityLifecycleTracker implements Application.ActivityLifecycleCallbacks {

	private int started;

	@Override
	public void onActivityStarted(Activity activity) {
		started++;
	}

	@Override
	public void onActivityStopped(Activity activity) {
		started--;
		if (started == 0 && activity instanceof MainActivity) {
			((MainActivity) activity).onAppBackground();
		}
	}

	@Override
	public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
	}

	@Override
	public void onActivityResumed(Activity activity) {
	}

	@Override
	public void onActivityPaused(Activity activity) {
	}

	@Override
	public void onActivitySaveInstanceState(Activity activity, Bundle outState) {
	}

	@Override
	public void onActivityDestroyed(Activity activity) {
	}
}
