package com.melririx.ui.app;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.ActivityManager;
import android.app.Application;
import android.content.ComponentName;
import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.net.Uri;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.os.Debug;
import android.os.Looper;
import android.provider.MediaStore;
import android.view.View;

import com.melririx.playback.AbstractPlaybackService;
import com.melririx.playback.MelririxPlaybackService;
import com.melririx.player.ui.MelririxActivity;

import java.lang.reflect.Field;
import java.net.InetAddress;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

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
 * The host's part of running the app under Robolectric, where Android would do it: what a new
 * process starts with, the Wi-Fi address (127.0.0.1), the playback service and the store's billing
 * service that the app binds, the intent the app starts its service with, a frame of the display,
 * the phone's music library (MediaStore) and the memory figures of the process
 * (ActivityManager.getProcessMemoryInfo, which Robolectric leaves without an answer).
 */
public class AppHost {

    static final String START = "com.truiton.foregroundservice.action.startforeground";

    final Application app;
    final PlayBillingService billing = new PlayBillingService();
    ServiceController<MelririxPlaybackService> service;
    ActivityController<MelririxActivity> controller;

    public AppHost() throws Exception {
        newProcess();
        app = RuntimeEnvironment.getApplication();
        wifiOnLoopback(app);
        shadowOf(app).setComponentNameAndServiceForBindServiceForIntent(
                new Intent("com.android.vending.billing.InAppBillingService.BIND").setPackage("com.android.vending"),
                new ComponentName("com.android.vending", "com.android.vending.billing.InAppBillingService"), billing);
        createService();
    }

    /** The host's Wi-Fi address is 127.0.0.1, so the app's own address lookup lands on loopback. */
    public static void wifiOnLoopback(Context context) throws Exception {
        WifiInfo info = ShadowWifiInfo.newInstance();
        shadowOf(info).setInetAddress(InetAddress.getByName("127.0.0.1"));
        shadowOf((WifiManager) context.getSystemService(Context.WIFI_SERVICE)).setConnectionInfo(info);
    }

    /** What a new process starts with: the statics of the service and of the activity as declared. */
    static void newProcess() throws Exception {
        AbstractPlaybackService.model = null;
        AbstractPlaybackService.airplayDiscoverer = null;
        AbstractPlaybackService.levelMonitor = null;
        AbstractPlaybackService.stageController = null;
        AbstractPlaybackService.exclusiveDeviceTracker = null;
        AbstractPlaybackService.volumeKeyController = null;
        AbstractPlaybackService.speakerViewController = null;
        AbstractPlaybackService.lock = null;
        AbstractPlaybackService.ready = false;
        AbstractPlaybackService.paused = false;
        MainActivity.running = false;
        MainActivity.active = true;
        MainActivity.inBackground = true;
        Field terminated = MainActivity.class.getDeclaredField("terminated");
        terminated.setAccessible(true);
        terminated.setBoolean(null, false);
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
    public MelririxActivity launch() {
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

    /** The process ends, and the speaker discovery its app started with it. */
    public static void endProcess() {
        if (AbstractPlaybackService.airplayDiscoverer != null) {
            AbstractPlaybackService.airplayDiscoverer.stopDiscovery();
            AbstractPlaybackService.airplayDiscoverer.destroy();
            AbstractPlaybackService.airplayDiscoverer = null;
        }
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

    /**
     * The phone's music library, MediaStore's audio table: a few rows, filtered by id or by
     * IS_MUSIC, ordered and projected as a query asks. Installed with
     * Robolectric.setupContentProvider(MediaLibrary.class, MediaStore.AUTHORITY).
     */
    public static class MediaLibrary extends ContentProvider {
        public static final String RAMP_ID = "13";
        public static final String RAMP_FILE = "/storage/emulated/0/Music/evening.mp3";
        private static final List<String> COLUMNS = Arrays.asList(MediaStore.Audio.Media._ID, MediaStore.Audio.Media.TITLE,
                MediaStore.Audio.Media.ARTIST, MediaStore.Audio.Media.ALBUM, MediaStore.Audio.Media.IS_MUSIC,
                MediaStore.Audio.Media.DATA, MediaStore.Audio.Media.MIME_TYPE);
        private static final Object[][] ROWS = {
                {"11", "Morning", "Ann", "Days", 1, "/storage/emulated/0/Music/morning.flac", "audio/flac"},
                {"12", "Ringtone", "Phone", "System", 0, "/storage/emulated/0/Ringtones/ring.ogg", "audio/ogg"},
                {RAMP_ID, "Evening", "Bob", "Days", 1, RAMP_FILE, "audio/mpeg"}};

        @Override
        public Cursor query(Uri uri, String[] projection, String selection, String[] args, String order) {
            List<Object[]> rows = new ArrayList<Object[]>(Arrays.asList(ROWS));
            if (order != null) {
                int column = COLUMNS.indexOf(order);
                rows.sort((a, b) -> String.valueOf(a[column]).compareTo(String.valueOf(b[column])));
            }
            MatrixCursor cursor = new MatrixCursor(projection);
            for (Object[] row : rows) {
                if (selection != null && selection.startsWith(MediaStore.Audio.Media.IS_MUSIC) && (Integer) row[4] == 0
                        || (MediaStore.Audio.Media._ID + "=?").equals(selection) && !row[0].equals(args[0])) {
                    continue;
                }
                Object[] values = new Object[projection.length];
                for (int i = 0; i < projection.length; i++) {
                    values[i] = row[COLUMNS.indexOf(projection[i])];
                }
                cursor.addRow(values);
            }
            return cursor;
        }

        @Override
        public boolean onCreate() {
            return true;
        }

        @Override
        public String getType(Uri uri) {
            return null;
        }

        @Override
        public Uri insert(Uri uri, ContentValues values) {
            return null;
        }

        @Override
        public int delete(Uri uri, String selection, String[] args) {
            return 0;
        }

        @Override
        public int update(Uri uri, ContentValues values, String selection, String[] args) {
            return 0;
        }
    }
}
