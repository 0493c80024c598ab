/*
 * Wraps the NotificationManager for one low-importance channel, "playback", and one fixed id;
 * create builds a bare notification with only the play icon, update posts a titled one under the
 * same id, and cancel removes whatever that id shows.
 */
package com.android.vtuner.utils;

import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.content.Context;

/**
 * The playback service's notification: one id, text updated with the player state.
 */
public class Notifications {

    private static final int NOTIFICATION_ID = 1;
    private static final String CHANNEL_ID = "playback";

    private final Context context;
    private final NotificationManager manager;

    public Notifications(Context context) {
        this.context = context;
        manager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
        // Notification channels are required from Android 8 on; creating a channel whose id
        // already exists does not add a second one.
        manager.createNotificationChannel(new NotificationChannel(CHANNEL_ID, CHANNEL_ID, NotificationManager.IMPORTANCE_LOW));
    }

    public static int getNotificationId() {
        return NOTIFICATION_ID;
    }

    public Notification create() {
        return new Notification.Builder(context, CHANNEL_ID).setSmallIcon(android.R.drawable.ic_media_play).build();
    }

    public void update(String title, String ticker, String text) {
        // Posting under the same id replaces the earlier notification in place instead of stacking
        // a new one.
        manager.notify(NOTIFICATION_ID, new Notification.Builder(context, CHANNEL_ID)
                .setSmallIcon(android.R.drawable.ic_media_play).setContentTitle(title).setTicker(ticker)
                .setContentText(text).build());
    }

    public void cancel() {
        manager.cancel(NOTIFICATION_ID);
    }
}
