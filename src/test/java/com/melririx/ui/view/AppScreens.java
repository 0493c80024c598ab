package com.melririx.ui.view;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.HorizontalScrollView;
import android.widget.ListView;
import android.widget.SearchView;
import android.widget.TextView;

import com.melririx.playback.AbstractPlaybackService;
import com.melririx.player.R;
import com.melririx.player.config.mapper.layout.FormXmlMapper;
import com.melririx.player.device.AbstractDevice;
import com.melririx.player.device.AirportDevice;
import com.melririx.player.device.ConnectionState;
import com.melririx.player.device.EncryptionMode;
import com.melririx.player.device.SpeakerModel;
import com.melririx.player.layout.DeviceInArea;
import com.melririx.player.layout.Playback;
import com.melririx.player.layout.Stage;
import com.melririx.player.ui.MelririxActivity;
import com.melririx.stubs.airplay.AirPlayReceiver;
import com.melririx.ui.app.AppHost;
import com.melririx.ui.view.datasource.TabBarItem;
import com.melririx.ui.view.datasource._generic.GenericDataSourceView;
import com.melririx.ui.view.menu.MenuView;

import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.function.BooleanSupplier;

import org.robolectric.shadows.ShadowAlertDialog;

/**
 * The screen tests' driver: the app started on the host (AppHost) and its main looper run with the
 * clock, drawing the window as the display does; touches, the menu, the views found by text or
 * class; a source's screen (its tabs, search field and rows); and the stand-in speaker on the
 * stage that the sources play to.
 */
public final class AppScreens {

    private AppScreens() {
    }

    private static MelririxActivity shown;
    private static Canvas screen;

    /** MelririxActivity started as the system starts it, past its splash screen and the welcome of a first start. */
    public static MelririxActivity start() throws Exception {
        shown = null;
        MelririxActivity activity = new AppHost().launch();
        shown = activity;
        screen = new Canvas(Bitmap.createBitmap(320, 470, Bitmap.Config.ARGB_8888));
        idle(4000);
        if (ShadowAlertDialog.getLatestAlertDialog() != null) {
            ShadowAlertDialog.getLatestAlertDialog().dismiss();
            ShadowAlertDialog.reset();
        }
        idle(500);
        return activity;
    }

    /** Ends the speaker discovery this test's app started, which would go on into the next test. */
    public static void stop() {
        AppHost.endProcess();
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

    /** Runs the main looper until the condition holds, for at most a minute of real time (a slow machine's network and threads). */
    public static void await(BooleanSupplier condition) throws InterruptedException {
        long end = System.currentTimeMillis() + 60000;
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
        return onScreen(view, 0.5f, 0.5f);
    }

    /** A point of a view in screen coordinates, at the given fractions of its width and height. */
    public static float[] onScreen(View view, float across, float down) {
        int[] location = new int[2];
        view.getLocationOnScreen(location);
        return new float[] {location[0] + view.getWidth() * across, location[1] + view.getHeight() * down};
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

    /** The text of the latest alert. */
    public static String alert() {
        return String.valueOf(shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage());
    }

    // ---- a source's screen -------------------------------------------------------------------

    /** Taps the source's item on the sources pages of the menu; returns the source's view. */
    @SuppressWarnings("unchecked")
    public static <T extends GenericDataSourceView> T openSource(MelririxActivity activity, String label) throws InterruptedException {
        MenuView menuView = (MenuView) activity.findViewById(R.id.menuView);
        for (int page = 1; page < menuView.getMenuContainer().getMenuCount(); page++) {
            if (hasText(menuView.getMenuContainer().getMenuAt(page), label)) {
                tapMenuItem(menuView, page, label);
                return (T) find(activity.getViewController().getDialogView(), GenericDataSourceView.class);
            }
        }
        throw new AssertionError("no source " + label);
    }

    /** The titles of the source's tabs. */
    public static List<String> tabs(GenericDataSourceView view) {
        List<String> tabs = new ArrayList<String>();
        for (int i = 0; i < view.getTabBar().getChildCount(); i++) {
            View child = view.getTabBar().getChildAt(i);
            if (child instanceof TabBarItem) {
                tabs.add(String.valueOf(find(child, TextView.class).getText()));
            }
        }
        return tabs;
    }

    public static String selectedTab(GenericDataSourceView view) {
        return view.getContext().getString(view.getTabBar().getSelected());
    }

    /** A tap on the tab with the title. */
    public static void tab(GenericDataSourceView view, int title) throws InterruptedException {
        for (int i = 0; i < view.getTabBar().getChildCount(); i++) {
            View child = view.getTabBar().getChildAt(i);
            if (child instanceof TabBarItem && view.getContext().getString(title).contentEquals(find(child, TextView.class).getText())) {
                child.performClick();
            }
        }
        idle(1000);
    }

    /** Typed into the header's search field, and a pause in the typing. */
    public static void search(MelririxActivity activity, String text) throws InterruptedException {
        SearchView field = (SearchView) activity.getViewController().getDialogView().findViewById(R.id.search_field);
        field.setQuery(text, false);
        idle(1500);
    }

    /** The labels of the rows the source's list shows (none while a new list has no adapter yet). */
    public static List<String> rows(GenericDataSourceView view) {
        List<String> rows = new ArrayList<String>();
        if (view.getCurrentView() instanceof ListView && ((ListView) view.getCurrentView()).getAdapter() != null) {
            ListView list = (ListView) view.getCurrentView();
            for (int i = 0; i < list.getAdapter().getCount(); i++) {
                rows.add(label(list.getAdapter().getView(i, null, list)));
            }
        }
        return rows;
    }

    public static View row(GenericDataSourceView view, String label) {
        ListView list = (ListView) view.getCurrentView();
        for (int i = 0; i < list.getAdapter().getCount(); i++) {
            View row = list.getAdapter().getView(i, null, list);
            if (label.equals(label(row))) {
                return row;
            }
        }
        throw new AssertionError("no row " + label + " in " + rows(view));
    }

    /** A finger down and up on the row. */
    public static void tapRow(GenericDataSourceView view, String label) throws InterruptedException {
        View row = row(view, label);
        long t = SystemClock.uptimeMillis();
        row.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 5, 5, 0));
        row.dispatchTouchEvent(MotionEvent.obtain(t, t + 50, MotionEvent.ACTION_UP, 5, 5, 0));
        idle(1000);
    }

    /** The favourite button of the row. */
    public static void toggleFavourite(GenericDataSourceView view, String label) {
        row(view, label).findViewById(R.id.source_entry_add_background).performClick();
    }

    /**
     * On a tracks tab of two favourites: "Silent Rain" found by a search and added to the
     * favourites, listed with them once the search is cleared, and gone again when removed.
     */
    public static void favouriteComesAndGoes(MelririxActivity activity, GenericDataSourceView view) throws InterruptedException {
        await(() -> rows(view).equals(Arrays.asList("Falling Rain", "Golden Hearts")));
        search(activity, "silent rain");
        await(() -> rows(view).contains("Silent Rain"));
        toggleFavourite(view, "Silent Rain");
        search(activity, "");
        await(() -> rows(view).equals(Arrays.asList("Falling Rain", "Golden Hearts", "Silent Rain")));

        toggleFavourite(view, "Silent Rain");
        await(() -> rows(view).equals(Arrays.asList("Falling Rain", "Golden Hearts")));
    }

    private static String label(View row) {
        return String.valueOf(((TextView) row.findViewById(R.id.source_entry_label)).getText());
    }

    // ---- the stand-in speaker ----------------------------------------------------------------

    /** The receiver announced on the network as "Kitchen" and placed as below. */
    public static void placeSpeaker(MelririxActivity activity, AirPlayReceiver receiver) throws Exception {
        receiver.announce("Kitchen", "0,1");
        placeSpeaker(activity, "Kitchen");
    }

    /**
     * The announced speaker with the label, found by the app, placed on the stage and switched on,
     * with the speaker's setting for unencrypted audio so that the test reads the samples; the
     * setting comes first, as a speaker that is on connects as soon as it is placed.
     */
    public static SpeakerModel placeSpeaker(MelririxActivity activity, String label) throws Exception {
        await(() -> speaker(label) != null);
        SpeakerModel speaker = speaker(label);
        AirportDevice airport = (AirportDevice) speaker.getDrivenBy();
        airport.setForcedEncryptionType(EncryptionMode.FORCE_PLAIN);
        Stage stage = activity.getCurrentStage();
        DeviceInArea placed = FormXmlMapper.createDeviceInArea(stage);
        placed.setDevice(speaker);
        placed.setPosition(placed.createPosition());
        placed.getPosition().setX(50.0);
        placed.getPosition().setY(20.0);
        stage.addDevice(placed);
        airport.setSwitchedOn(true);
        await(() -> airport.getConnectionState() == ConnectionState.CONNECTED);
        return speaker;
    }

    /** The available speaker of the app's devices with the label. */
    public static SpeakerModel speaker(String label) {
        synchronized (AbstractPlaybackService.model.getConfiguration()) {
            for (AbstractDevice device : AbstractPlaybackService.model.getConfiguration().getDevices().getDevices()) {
                if (device instanceof SpeakerModel && label.equals(device.getLabel()) && device.isAvailable()) {
                    return (SpeakerModel) device;
                }
            }
        }
        return null;
    }

    /**
     * The one playback the source put on the stage, started (its play button) with the speaker
     * still silent; its audio arrives.
     */
    public static Playback playsToTheSpeaker(MelririxActivity activity, AirPlayReceiver receiver) throws Exception {
        assertEquals(1, activity.getCurrentStage().getPlaybacks().size());
        Playback playback = activity.getCurrentStage().getPlaybacks().get(0);
        await(() -> receiver.getAudioPackets() > 20 && silent(receiver));
        playback.startPlayback();
        await(() -> !silent(receiver));
        return playback;
    }

    /** True when the audio of the last packet is all zero (the 3-byte ALAC header and 12-byte RTP header aside). */
    public static boolean silent(AirPlayReceiver receiver) {
        byte[] packet = receiver.getLastPacket();
        for (int i = 15; i < packet.length; i++) {
            if (packet[i] != 0) {
                return false;
            }
        }
        return true;
    }

    /** A login form's text fields filled in, in order, and its button pressed; the alert that answers awaited. */
    public static void submit(ViewGroup form, String button, String... texts) throws InterruptedException {
        ShadowAlertDialog.reset();
        for (int i = 0, field = 0; i < form.getChildCount() && field < texts.length; i++) {
            if (form.getChildAt(i) instanceof EditText) {
                ((EditText) form.getChildAt(i)).setText(texts[field++]);
            }
        }
        withText(form, button).performClick();
        await(() -> ShadowAlertDialog.getLatestAlertDialog() != null);
        idle(1000);
    }

    /** Stops what plays on the stage. */
    public static void stopPlaybacks(MelririxActivity activity) {
        for (Playback playback : activity.getCurrentStage().getPlaybacks()) {
            playback.stopPlayback();
        }
    }
}
