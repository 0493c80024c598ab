package com.melririx.ui.view;

import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.HorizontalScrollView;
import android.widget.TextView;

import com.melririx.playback.AbstractPlaybackService;
import com.melririx.playback.MelririxPlaybackService;
import com.melririx.player.R;
import com.melririx.player.ui.MelririxActivity;
import com.melririx.ui.app.MainActivity;
import com.melririx.ui.view.menu.GridMenu;
import com.melririx.ui.view.menu.MenuView;

import java.lang.reflect.Field;
import java.net.InetAddress;
import java.time.Duration;
import java.util.function.BooleanSupplier;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowWifiInfo;

import standin.billing.PlayBillingService;

/**
 * Host side of the screen tests: Wi-Fi on loopback, the app's own playback service and the billing
 * stand-in handed to the app's binds, MelririxActivity started as the system starts it, and the
 * main looper driven with the clock so posted work and view animations run.
 */
public final class AppScreens {

    private static final String START = "com.truiton.foregroundservice.action.startforeground";

    static final PlayBillingService BILLING = new PlayBillingService();

    private AppScreens() {
    }

    private static MelririxActivity shown;
    private static Canvas screen;

    public static MelririxActivity start() throws Exception {
        Context context = RuntimeEnvironment.getApplication();
        WifiInfo info = ShadowWifiInfo.newInstance();
        shadowOf(info).setInetAddress(InetAddress.getByName("127.0.0.1"));
        shadowOf((WifiManager) context.getSystemService(Context.WIFI_SERVICE)).setConnectionInfo(info);
        newProcess();
        Intent bind = new Intent(context, MelririxPlaybackService.class).setAction(START);
        MelririxPlaybackService service = Robolectric.buildService(MelririxPlaybackService.class, bind).create().get();
        shadowOf(RuntimeEnvironment.getApplication()).setComponentNameAndServiceForBindServiceForIntent(bind,
                new ComponentName(context, MelririxPlaybackService.class), service.onBind(bind));
        Intent billing = new Intent("com.android.vending.billing.InAppBillingService.BIND");
        billing.setPackage("com.android.vending");
        shadowOf(RuntimeEnvironment.getApplication()).setComponentNameAndServiceForBindServiceForIntent(billing,
                new ComponentName("com.android.vending", "InAppBillingService"), BILLING);
        MelririxActivity activity = Robolectric.buildActivity(MelririxActivity.class).setup().get();
        shown = activity;
        screen = new Canvas(Bitmap.createBitmap(320, 470, Bitmap.Config.ARGB_8888));
        service.onStartCommand(shadowOf(RuntimeEnvironment.getApplication()).getNextStartedService(), 0, 1);
        idle(4000);
        // the welcome on a first start
        if (ShadowAlertDialog.getLatestAlertDialog() != null) {
            ShadowAlertDialog.getLatestAlertDialog().dismiss();
            ShadowAlertDialog.reset();
        }
        idle(500);
        return activity;
    }

    /** What a new process starts with: the statics of the service and of the activity as declared. */
    private static void newProcess() throws Exception {
        AbstractPlaybackService.audioPlayer = null;
        AbstractPlaybackService.player = null;
        AbstractPlaybackService.lock = null;
        AbstractPlaybackService.uiRouter = null;
        AbstractPlaybackService.playbackQueue = null;
        AbstractPlaybackService.notifier = null;
        AbstractPlaybackService.uiSession = null;
        AbstractPlaybackService.playbackState = null;
        AbstractPlaybackService.ready = false;
        AbstractPlaybackService.paused = false;
        initial("running", false);
        initial("active", true);
        initial("inBackground", true);
        initial("terminated", false);
        shown = null;
    }

    private static void initial(String flag, boolean value) throws Exception {
        Field field = MainActivity.class.getDeclaredField(flag);
        field.setAccessible(true);
        field.setBoolean(null, value);
    }

    /** Ends the speaker discovery this test's app started, which would go on into the next test. */
    public static void stop() {
        if (AbstractPlaybackService.audioPlayer != null) {
            AbstractPlaybackService.audioPlayer.stopDiscovery();
            AbstractPlaybackService.audioPlayer.destroy();
            AbstractPlaybackService.audioPlayer = null;
        }
        shown = null;
    }

    /**
     * Runs the main looper for the given time in frames, drawing the window after each as the
     * display does, and letting background threads post meanwhile.
     */
    public static void idle(long millis) throws InterruptedException {
        for (long t = 0; t < millis; t += 50) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
            if (shown != null) {
                shown.getWindow().getDecorView().draw(screen);
            }
            Thread.sleep(10);
        }
    }

    public static void await(BooleanSupplier condition) throws InterruptedException {
        long end = System.currentTimeMillis() + 30000;
        while (!condition.getAsBoolean()) {
            if (System.currentTimeMillis() > end) {
                fail("timed out");
            }
            idle(100);
        }
    }

    /** A finger down and up at the centre of a view, sent to the given ancestor that handles touches. */
    public static void tap(View target, ViewGroup receiver) throws InterruptedException {
        tap(centreIn(target, receiver), receiver);
    }

    public static void tap(float[] point, ViewGroup receiver) throws InterruptedException {
        long t = SystemClock.uptimeMillis();
        receiver.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, point[0], point[1], 0));
        receiver.dispatchTouchEvent(MotionEvent.obtain(t, t + 50, MotionEvent.ACTION_UP, point[0], point[1], 0));
        idle(1000);
    }

    /** The centre of a view in screen coordinates, where raw touch coordinates live. */
    public static float[] onScreen(View view) {
        int[] location = new int[2];
        view.getLocationOnScreen(location);
        return new float[] {location[0] + view.getWidth() / 2f, location[1] + view.getHeight() / 2f};
    }

    /** A touch event at a screen point as the given view receives it: raw on screen, local to the view. */
    public static void touch(View receiver, int action, float[] screen) {
        int[] location = new int[2];
        receiver.getLocationOnScreen(location);
        long t = SystemClock.uptimeMillis();
        MotionEvent event = MotionEvent.obtain(t, t, action, screen[0], screen[1], 0);
        event.offsetLocation(-location[0], -location[1]);
        receiver.dispatchTouchEvent(event);
    }

    /** Presses, waits for the long press to take hold, moves in steps and lets go at the target. */
    public static void drag(View receiver, float[] from, float[] to) throws InterruptedException {
        touch(receiver, MotionEvent.ACTION_DOWN, from);
        idle(800);
        for (int step = 1; step <= 5; step++) {
            touch(receiver, MotionEvent.ACTION_MOVE, new float[] {from[0] + (to[0] - from[0]) * step / 5,
                    from[1] + (to[1] - from[1]) * step / 5});
            idle(100);
        }
        touch(receiver, MotionEvent.ACTION_UP, to);
        idle(1000);
    }

    /** A point of a view in screen coordinates, at the given fractions of its width and height. */
    public static float[] onScreen(View view, float across, float down) {
        int[] location = new int[2];
        view.getLocationOnScreen(location);
        return new float[] {location[0] + view.getWidth() * across, location[1] + view.getHeight() * down};
    }

    public static float[] centreIn(View target, View ancestor) {
        float x = target.getWidth() / 2f;
        float y = target.getHeight() / 2f;
        for (View v = target; v != ancestor; v = (View) v.getParent()) {
            x += v.getLeft() - v.getScrollX();
            y += v.getTop() - v.getScrollY();
        }
        return new float[] {x, y};
    }

    /** Taps the item of the actions page (the last menu page) with the given label; returns the dialog shown. */
    public static View openAction(MelririxActivity activity, int label) throws InterruptedException {
        MenuView menuView = (MenuView) activity.findViewById(R.id.menuView);
        tapMenuItem(menuView, menuView.getMenuContainer().getMenuCount() - 1, activity.getString(label));
        return activity.getViewController().getDialogView();
    }

    /** Turns the menu to the page and taps its item with the label; the menu reads touches in page coordinates. */
    public static void tapMenuItem(MenuView menuView, int page, String label) throws InterruptedException {
        View item = menuItem(menuView, page, label);
        tap(centreIn(item, menuView.getMenuContainer().getMenuAt(page)), scrollOf(item));
    }

    /** Turns the menu to the page and drags its item with the label to a screen point. */
    public static void dragMenuItem(MenuView menuView, int page, String label, float[] to) throws InterruptedException {
        View item = menuItem(menuView, page, label);
        ViewGroup scroll = scrollOf(item);
        float[] local = centreIn(item, menuView.getMenuContainer().getMenuAt(page));
        int[] location = new int[2];
        scroll.getLocationOnScreen(location);
        drag(scroll, new float[] {location[0] + local[0], location[1] + local[1]}, to);
    }

    private static View menuItem(MenuView menuView, int page, String label) throws InterruptedException {
        menuView.getMenuContainer().scrollToIndex(page, false);
        idle(500);
        return withText(menuView.getMenuContainer().getMenuAt(page), label);
    }

    private static ViewGroup scrollOf(View item) {
        ViewGroup scroll = (ViewGroup) item.getParent();
        while (!(scroll instanceof HorizontalScrollView)) {
            scroll = (ViewGroup) scroll.getParent();
        }
        return scroll;
    }

    /** The child of a group (a list row, a menu item) that shows the given text. */
    public static View withText(ViewGroup group, String text) {
        for (int i = 0; i < group.getChildCount(); i++) {
            if (hasText(group.getChildAt(i), text)) {
                return group.getChildAt(i);
            }
        }
        fail("no \"" + text + "\" in " + group);
        return null;
    }

    public static boolean hasText(View view, String text) {
        if (view instanceof TextView && text.contentEquals(((TextView) view).getText())) {
            return true;
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                if (hasText(((ViewGroup) view).getChildAt(i), text)) {
                    return true;
                }
            }
        }
        return false;
    }

    @SuppressWarnings("unchecked")
    public static <T extends View> T find(View root, Class<T> type) {
        if (type.isInstance(root)) {
            return (T) root;
        }
        if (root instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) root).getChildCount(); i++) {
                T found = find(((ViewGroup) root).getChildAt(i), type);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }
}
