/*
 * Binds the activity to the playback service. The first connection stores the service from the
 * local binder in the activity and, if the service is not yet in the foreground, starts it with
 * the activity's foreground intent. The connected flag makes later connection callbacks no-ops
 * until a disconnect clears it.
 */
package com.melririx.ui.app;

import android.content.ComponentName;
import android.content.Intent;
import android.content.ServiceConnection;
import android.os.IBinder;
import android.util.Log;

import com.melririx.playback.AbstractPlaybackService;

class PlaybackServiceConnection implements ServiceConnection {

    final MainActivity activity;

    PlaybackServiceConnection(MainActivity activity) {this.activity = activity; }

    private boolean connected;

    @Override
    public void onServiceConnected(ComponentName compName, IBinder serviceBinder) {
        // Repeated callbacks with no disconnect in between do nothing, so the service is started
        // at most once per connection.
        if (!connected) {

            Log.d("com.melririx.player.ui", "********************************** service connected: " + serviceBinder);

            // cast the IBinder and get the service instance
            AbstractPlaybackService.LocalBinder binder = (AbstractPlaybackService.LocalBinder) serviceBinder;
            activity.playbackService = binder.getService();

            if (!AbstractPlaybackService.isForeground()) {
                Log.d("com.melririx.player.ui", "********************************** Start playback service...");
                final Intent newintent = activity.buildForegroundIntent(true);
                activity.startService(newintent);
            } else {
                Log.d("com.melririx.player.ui", "********************************** Playback service already running...");
            }

            connected = true;
        }
    }

    @Override
    public void onServiceDisconnected(ComponentName name) {
        connected = false;
    }
}
