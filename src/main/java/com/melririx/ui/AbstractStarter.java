/*
 * Background service that waits for the screen to turn on and then launches an activity chosen by
 * the subclass. onCreate registers a screen-on receiver and records the creation time. Each
 * broadcast calls startApp, which starts a thread that may delay and then opens the target class.
 * onDestroy unregisters the receiver.
 */
package com.melririx.ui;

import android.app.Service;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.IBinder;
import android.util.Log;

public abstract class AbstractStarter extends Service {

	/**
	 * Set in onCreate and null until then, which is why onDestroy checks it before unregistering.
	 */
	BroadcastReceiver receiver = null;
	/**
	 * Creation time in milliseconds, read by the starter thread to decide whether to delay the
	 * launch.
	 */
	long startTime;

  /**
   * Returns null, so clients cannot bind to this service.
   */
  @Override
  public IBinder onBind(Intent intent) {
    // Not used
    return null;
  }
  
  @Override
  public void onCreate() {
    super.onCreate();
    Log.d("com.melririx.player.ui", "Melririx Starter service created.");

    final IntentFilter theFilter = new IntentFilter(Intent.ACTION_SCREEN_ON);
    
    this.receiver = new StarterReceiver(this);
    this.registerReceiver(receiver, theFilter);

    startTime = System.currentTimeMillis();
  }
  
  final void startApp(Context context) {
		StarterThread thread = new StarterThread(this, "MelririxStarterThread", context);
		thread.start();  	
  }
  
  /**
   * Activity class that the launch intent opens.
   */
  protected abstract Class<?> getTargetClass(); 

  @Override
  public int onStartCommand(Intent intent, int flags, int startId) {
      Log.d("com.melririx.player.ui", "Melririx Starter service started.");
      return super.onStartCommand(intent, flags, startId);
  }
  
  @Override
  public void onDestroy() {
      Log.d("com.melririx.player.ui", "Melririx Starter service destroyed.");
      if (receiver!=null){
          this.unregisterReceiver(receiver);
      }
      super.onDestroy();
  }
  
}
