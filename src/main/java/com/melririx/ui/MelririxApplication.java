/*
 * Application that registers one activity lifecycle tracker when the process starts and
 * unregisters it on terminate.
 */
package com.melririx.ui;

import android.app.Application;

public class MelririxApplication extends Application {
	
	private ActivityLifecycleTracker lifecycleCallbacks;
	
	/* (non-Javadoc)
	 * @see android.app.Application#onCreate()
	 */
	@Override
	public void onCreate() {
		super.onCreate();
		
		// Kept in a field so onTerminate removes the same object that was registered.
		this.lifecycleCallbacks = new ActivityLifecycleTracker();
		registerActivityLifecycleCallbacks(this.lifecycleCallbacks);
	}
	
	/* (non-Javadoc)
	 * @see android.app.Application#onTerminate()
	 */
	@Override
	public void onTerminate() {
		super.onTerminate();
		unregisterActivityLifecycleCallbacks(this.lifecycleCallbacks);
	}
}
