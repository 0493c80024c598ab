/*
 * Keeps audio playback alive as an Android foreground service. onStartCommand acts on the intent's
 * action: the start action starts a memory monitor and a GC thread, posts an ongoing notification
 * that opens the subclass's activity, and takes a Wi-Fi lock and a partial wake lock; the stop
 * action marks the service stopped and ends it. stopPlayback undoes the start action's setup and
 * stops the service, and onDestroy calls it too. The foreground flag is set by the start action
 * and cleared in onDestroy. Clients bind through LocalBinder to reach the instance.
 */
package com.melririx.playback;

import android.app.Notification;
import android.app.PendingIntent;
import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.wifi.WifiManager;
import android.os.Binder;
import android.os.Build;
import android.os.IBinder;
import android.os.PowerManager;
import android.os.Process;

import com.melririx.player.discovery.AirplayDiscoverer;
import com.melririx.player.config.AirSuiteModel;
import com.melririx.player.stage.StageController;
import com.melririx.player.ui.AppResources;
import com.melririx.player.ui.resources.ResourceIds;
import com.melririx.ui.app.ExclusiveDeviceTracker;
import com.melririx.ui.app.GcThread;
import com.melririx.ui.app.MemoryMonitorThread;
import com.melririx.ui.visualizer.LevelMonitor;
import com.melririx.ui.speaker.SpeakerViewController;
import com.melririx.ui.volume.VolumeKeyController;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public abstract class AbstractPlaybackService extends Service {
	
    private static final Logger log = LoggerFactory.getLogger(AbstractPlaybackService.class);
	
	private boolean running = true;
	private final IBinder binder = new LocalBinder();
	
 	public static Object lock;
	
	/**
	 * These are process-wide references reached through the class rather than an instance.
	 */
	public static AirSuiteModel model;
	public static AirplayDiscoverer airplayDiscoverer;
	public static LevelMonitor levelMonitor;
	public static StageController stageController;
	public static ExclusiveDeviceTracker exclusiveDeviceTracker;
	public static VolumeKeyController volumeKeyController;
	public static SpeakerViewController speakerViewController;
	
	/**
	 * Read through isForeground.
	 */
	private static boolean foreground = false;
	public static boolean ready=false;
	public static boolean paused = false;
	
	private WifiManager.WifiLock wifiLock;
	private PowerManager.WakeLock wakeLock;

	private MemoryMonitorThread memoryMonitor;
	private GcThread gcThread;


	/**
	 * The one-argument setThreadPriority applies to the calling thread, so this raises the
	 * priority of the thread that constructs the service.
	 */
	public AbstractPlaybackService() {
        /**
		 * Raise thread priority to perform smooth playback
		 */
		int prio = Process.THREAD_PRIORITY_URGENT_AUDIO;
		Process.setThreadPriority(prio);
	}


	
	@Override
	public void onCreate() {
		super.onCreate();
	}

	
	/**
	 * Stops any monitor from an earlier start before replacing it, so repeated start intents leave
	 * one monitor thread running.
	 */
	private void startMemoryMonitor() {

		if (memoryMonitor != null) {
			memoryMonitor.stopMonitoring();
		}
		memoryMonitor = new MemoryMonitorThread(this);

		memoryMonitor.start();
	}
	

	/**
	 * Like startMemoryMonitor, an older GC thread is stopped first so only the newest keeps
	 * running.
	 */
	private void startGcThread() {
		if (gcThread != null) {
			gcThread.stopGc();
		}
		gcThread = new GcThread();
		gcThread.start();
	}
	
	
	@Override
	public int onStartCommand(Intent intent, int flags, int startId) {
		if (intent == null) {
			// Service was stopped and automatically restarted by the system.
            log.warn("Service was stopped and automatically restarted by the system. Stopping self now.");
			stopSelf(); // Just stop. Service was already shut down anyway.

		} else if (intent != null && intent.getAction() != null) {
			// Actions are matched exactly; an intent with any other action, or none, does nothing
			// and falls through to the return.
			if (intent.getAction().equals("com.truiton.foregroundservice.action.startforeground")) {
                foreground = true;
                log.info("------------------------ Received Start Foreground Intent ");
				
				/**
				 * Start this service up as Foreground service so it won't get stopped
				 * even if Activity gets closed.
				 */
				startForegroundPlayback();
				
				// Tapping the notification brings up the subclass's activity; CLEAR_TOP with
				// SINGLE_TOP reuses an instance already on top instead of stacking a new one.
				Intent service = new Intent(this, getActivityClass());
				service.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP);
	            PendingIntent pendingIntent = PendingIntent.getActivity(this, 0, service, 0);
	            
	            Bitmap icon = BitmapFactory.decodeResource(getResources(), AppResources.DrawableIds.ic_launcher);
	            
	           
	            int iconResource = AppResources.DrawableIds.ic_launcher;
	            
	            // From Lollipop on the small icon becomes the play icon; on older versions it
	            // stays the launcher icon.
	            boolean are_notification_pretty = Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP;
	            if (are_notification_pretty) {
	            	iconResource = ResourceIds.DrawableRes.playback_play_icon;
	            }
	            
				String appName = getResources().getString(ResourceIds.StringRes.app_name);
	            
				// The launcher bitmap is scaled to 128 by 128 for the large icon, and setOngoing
				// keeps the user from swiping the notification away.
				Notification notification = new Notification.Builder(this)
				.setContentTitle(appName).setTicker(appName)
				.setContentText(getResources().getString(ResourceIds.StringRes.runningInBackgroundNotification))
				.setSmallIcon(iconResource)
				.setLargeIcon(Bitmap.createScaledBitmap(icon, 128, 128, false))
				.setContentIntent(pendingIntent).setOngoing(true).build();
				// The id 101 identifies this notification; stopForeground(true) on the stop paths
				// removes it.
				startForeground(101, notification);

				acquireWifiAndWakeLocks();
			} else if (intent.getAction().equals("com.truiton.foregroundservice.action.stopforeground")) {
                log.info("********************** Received Stop Foreground Intent");
				stopRunning();
				stopForeground(true);
				stopSelf();
			}
		}
		
		// With START_NOT_STICKY the system is not asked to recreate the service after killing it.
		return START_NOT_STICKY;
	}


	/**
	 * Each lock is created once and then reused. Because neither is reference-counted, repeated
	 * acquire calls from several start intents are undone by the single release in stopPlayback.
	 * The high-performance Wi-Fi mode keeps the radio at full speed, and the partial wake lock
	 * keeps the CPU running with the screen off.
	 */
	private void acquireWifiAndWakeLocks() {
        log.info("*************** LOCK WIFI");
		WifiManager wm = (WifiManager) getSystemService(Context.WIFI_SERVICE);
	    if (wifiLock == null) {
	    	wifiLock = wm.createWifiLock(WifiManager.WIFI_MODE_FULL_HIGH_PERF, "LockTag");
	    	wifiLock.setReferenceCounted(false);
	    }
	    wifiLock.acquire();
	    

	    PowerManager pm = (PowerManager) getSystemService(Context.POWER_SERVICE); 
		if (wakeLock == null) {
			wakeLock = pm.newWakeLock( PowerManager.PARTIAL_WAKE_LOCK, this.getClass().getName());
			wakeLock.setReferenceCounted(false);
		}
		wakeLock.acquire();
	}

	/**
	 * Releases and nulls both locks so the next start creates fresh ones, and stops the helper
	 * threads before leaving the foreground. onDestroy calls this as well; the null checks make a
	 * second call find nothing left to release.
	 */
	public void stopPlayback() {
        log.info("*************** STOP PLAYBACK SERVICE");
		if (wifiLock != null) {
			wifiLock.release();
			wifiLock = null;
		}
		
		if (wakeLock!=null) {
			wakeLock.release();
			wakeLock=null;
		}
		
		// stop the memory monitor and gc threads
		if (memoryMonitor != null) {
			memoryMonitor.stopMonitoring();
			memoryMonitor=null;
		}
		
		if (gcThread != null) {
			gcThread.stopGc();
			gcThread=null;
		}
		
		stopRunning();
		stopForeground(true);
		stopSelf();
	}

	public void stopRunning() {
		running = false;
	}
	
	/**
	 * Each call replaces both helper threads, so calling it again restarts them instead of adding
	 * more.
	 */
	public void startForegroundPlayback() {
		startMemoryMonitor();
		startGcThread();
	}


	@Override
	public void onDestroy() {
		log.info("On onDestroy");
		stopPlayback();
		super.onDestroy();
		// The flag is cleared only after teardown has finished.
		foreground = false;
	}

	
	
	@Override
	public IBinder onBind(Intent intent) {
        log.info("*************** ON BIND");
		return binder;
	}
	
	@Override
	public boolean onUnbind(Intent intent) {
		log.info("On onUnbind");
		return super.onUnbind(intent);
	}

	/**
	 * Used to bind to service
	 *
	 */
	public class LocalBinder extends Binder {
		/**
		 * Lets a client bound in the same process call methods such as stopPlayback directly on
		 * the service.
		 */
		public AbstractPlaybackService getService() {
            return AbstractPlaybackService.this;
		}
	}
	
	
	public static boolean isForeground() {
		return foreground;
	}
	
	/**
	 * Subclasses return the activity that the notification's tap intent opens.
	 */
	protected abstract Class getActivityClass();
}
