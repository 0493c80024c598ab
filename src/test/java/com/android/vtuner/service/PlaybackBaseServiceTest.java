package com.android.vtuner.service;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.media.MediaPlayer;
import android.os.IBinder;

import com.bralavio.vtp.VTPlayer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/**
 * The playback service's notification as its state changes; the player itself needs a native
 * library, so the cases stay off the start path.
 */
@RunWith(RobolectricTestRunner.class)
public class PlaybackBaseServiceTest {

    /** The smallest concrete service: the listener callbacks do nothing. */
    public static class Playback extends PlaybackBaseService {
        public IBinder onBind(Intent intent) { return messenger.getBinder(); }
        public void onBufferingUpdate(MediaPlayer mp, int percent) { }
        public void onCompletion(MediaPlayer mp) { }
        public boolean onError(MediaPlayer mp, int what, int extra) { return false; }
        public boolean onInfo(MediaPlayer mp, int what, int extra) { return false; }
        public void onPrepared(MediaPlayer mp) { }
        public void onSeekComplete(MediaPlayer mp) { }
        public void onVideoSizeChanged(MediaPlayer mp, int width, int height) { }
        public void onMetadata(VTPlayer vtPlayer, int fieldType, String value) { }
    }

    /** A stop on a created service cancels the notification instead of crashing. */
    @Test
    public void stopOnCreatedServiceCancelsTheNotification() {
        Playback service = Robolectric.buildService(Playback.class).create().get();

        service.stopPlayback();

        NotificationManager manager = (NotificationManager) service.getSystemService(Context.NOTIFICATION_SERVICE);
        assertEquals(0, shadowOf(manager).size());
    }
}
