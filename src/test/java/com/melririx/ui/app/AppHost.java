package com.melririx.ui.app;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.ActivityManager;
import android.app.Application;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.os.Debug;
import android.os.Looper;
import android.view.View;

import com.melririx.playback.MelririxPlaybackService;
import com.melririx.player.ui.MelririxActivity;

import java.net.InetAddress;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowActivityManager;
import org.robolectric.shadows.ShadowWifiInfo;

import standin.billing.PlayBillingService;

/**
 * The host's part of starting the app under Robolectric, where Android would do it: the Wi-Fi
 * address (127.0.0.1), the playback service and the store's billing service that the app binds,
 * the intents the app starts its service with, a frame of the display, and the memory figures of
 * the process (ActivityManager.getProcessMemoryInfo, which Robolectric leaves without an answer).
 */
public class AppHost {

    static final String START = "com.truiton.foregroundservice.action.startforeground";

    final Application app;
    final PlayBillingService billing = new PlayBillingService();
    ServiceController<MelririxPlaybackService> service;
    ActivityController<MelririxActivity> controller;

    AppHost() throws Exception {
        app = RuntimeEnvironment.getApplication();
        WifiInfo info = ShadowWifiInfo.newInstance();
        shadowOf(info).setInetAddress(InetAddress.getByName("127.0.0.1"));
        shadowOf((WifiManager) app.getSystemService(Context.WIFI_SERVICE)).setConnectionInfo(info);
        shadowOf(app).setComponentNameAndServiceForBindServiceForIntent(
                new Intent("com.android.vending.billing.InAppBillingService.BIND").setPackage("com.android.vending"),
                new ComponentName("com.android.vending", "com.android.vending.billing.InAppBillingService"), billing);
        createService();
    }

    /** A playback service as a new process has it, which the app's bind reaches. */
    void createService() {
        Intent bind = new Intent(app, MelririxPlaybackService.class).setAction(START);
        service = Robolectric.buildService(MelririxPlaybackService.class, bind).create();
        shadowOf(app).setComponentNameAndServiceForBindServiceForIntent(bind,
                new ComponentName(app, MelririxPlaybackService.class), service.get().onBind(bind));
    }

    /**
     * Launches MelririxActivity (after the application) and hands the service the intent the app
     * started it with (Robolectric lists the bind's intent before it).
     */
    MelririxActivity launch() {
        controller = Robolectric.buildActivity(MelririxActivity.class).setup();
        Intent start = null;
        for (Intent started = shadowOf(app).getNextStartedService(); started != null; started = shadowOf(app).getNextStartedService()) {
            if (started.getComponent() != null && MelririxPlaybackService.class.getName().equals(started.getComponent().getClassName())) {
                start = started;
            }
        }
        service.get().onStartCommand(start, 0, 1);
        return controller.get();
    }

    /** The display draws the window once; views that lay out or load on their first draw need it. */
    static Bitmap frame(Activity activity) {
        View window = activity.getWindow().getDecorView();
        Bitmap screen = Bitmap.createBitmap(window.getWidth(), window.getHeight(), Bitmap.Config.ARGB_8888);
        window.draw(new Canvas(screen));
        shadowOf(Looper.getMainLooper()).idle();
        return screen;
    }

    @Implements(ActivityManager.class)
    public static class ProcessMemory extends ShadowActivityManager {
        @Implementation
        protected Debug.MemoryInfo[] getProcessMemoryInfo(int[] pids) {
            Debug.MemoryInfo[] infos = new Debug.MemoryInfo[pids.length];
            for (int i = 0; i < pids.length; i++) {
                infos[i] = new Debug.MemoryInfo();
            }
            return infos;
        }
    }
}
