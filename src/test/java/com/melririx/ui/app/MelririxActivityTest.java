package com.melririx.ui.app;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.os.Looper;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.melririx.playback.AbstractPlaybackService;
import com.melririx.player.R;
import com.melririx.player.config.AirSuiteModel;
import com.melririx.player.core.persistence.ComponentSerializer;
import com.melririx.player.device.AbstractDevice;
import com.melririx.player.device.AirportDevice;
import com.melririx.player.device.ConnectionState;
import com.melririx.player.device.SpeakerModel;
import com.melririx.player.features.FeaturePack;
import com.melririx.player.layout.Stage;
import com.melririx.player.ui.MelririxActivity;
import com.melririx.stubs.airplay.AirPlayReceiver;
import com.melririx.ui.view.AppScreens;
import com.melririx.ui.view.menu.GridMenu;
import com.melririx.ui.view.menu.MenuView;
import com.melririx.ui.view.stage.StageView;

import java.io.File;
import java.io.FileInputStream;
import java.io.InputStream;
import java.lang.reflect.Field;
import java.security.Permission;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.function.BooleanSupplier;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowPowerManager;

/**
 * The app started as Android starts it, from MelririxActivity, with the host's part in AppHost.
 * Process exits are the host's too: refused here and recorded, so that the test JVM goes on.
 */
@RunWith(RobolectricTestRunner.class)
public class MelririxActivityTest {

    private AppHost host;
    private MelririxActivity activity;
    private AirPlayReceiver receiver;
    private final ExitGuard exits = new ExitGuard();

    @Before
    public void setUp() throws Exception {
        System.setSecurityManager(exits);
        host = new AppHost();
    }

    @After
    public void tearDown() throws Exception {
        try {
            if (activity != null && !activity.isFinishing()) {
                endProcess();
            }
            host.service.destroy();
            if (receiver != null) {
                receiver.close();
            }
        } finally {
            System.setSecurityManager(null);
        }
    }

    /** The activity binds and starts the playback service, which goes to the foreground and holds its locks. */
    @Test
    public void startRunsTheServiceInTheForeground() throws Exception {
        start();
        assertTrue(AbstractPlaybackService.isForeground());
        assertEquals(101, shadowOf(host.service.get()).getLastForegroundNotificationId());
        assertTrue(ShadowPowerManager.getLatestWakeLock().isHeld());
        assertTrue(AbstractPlaybackService.model.getStages().getStages().contains(activity.getCurrentStage()));
    }

    /** Going to the background writes the model with what changed since the start. */
    @Test
    public void backgroundSavesTheModel() throws Exception {
        start();
        File file = new File(activity.getFilesDir(), "melririx.xml");
        assertFalse(file.exists());
        activity.getCurrentStage().setMasterVolume(42.0d);

        host.controller.pause().stop();
        assertEquals(42.0d, ((Stage) read(file).getStages().getStages().get(0)).getMasterVolume(), 0);
        // with nothing playing, the app then closes itself
        await(() -> exits.statuses.contains(0));
        assertTrue(activity.isFinishing());
    }

    /** A speaker announced on the network appears in the devices menu. */
    @Test
    public void announcedSpeakerAppearsInTheDevicesMenu() throws Exception {
        start();
        announceSpeaker();
        GridMenu devices = ((MenuView) activity.findViewById(R.id.menuView)).getMenuContainer().getMenuAt(0);
        await(() -> item(devices, "Kitchen") != null);
    }

    /**
     * The model written at the end is what the next start loads: its stage and its speakers. A
     * speaker nobody bought does not stay on the stage.
     */
    @Test
    public void secondStartLoadsTheSavedModel() throws Exception {
        start();
        announceSpeaker();
        drop(AppScreens.speaker("Kitchen"));
        assertEquals(1, activity.getCurrentStage().getDevices().size());
        activity.getCurrentStage().setMasterVolume(42.0d);
        AirSuiteModel first = AbstractPlaybackService.model;
        endProcess();
        host.service.destroy();
        receiver.close();

        AppHost.newProcess();
        host.createService();
        start();
        assertNotSame(first, AbstractPlaybackService.model);
        assertEquals(1, AbstractPlaybackService.model.getStages().getStages().size());
        assertEquals(42.0d, activity.getCurrentStage().getMasterVolume(), 0);
        List<AbstractDevice> known = new ArrayList<AbstractDevice>(AbstractPlaybackService.model.getConfiguration().getDevices().getDevices());
        known.addAll(AbstractPlaybackService.model.getConfiguration().getUnusedDevices().getDevices());
        assertTrue(known.stream().anyMatch(d -> d instanceof SpeakerModel && "Kitchen".equals(d.getLabel())));
        assertTrue(activity.getCurrentStage().getDevices().isEmpty());
    }

    /** The shop lists the packs of features.xml; the store sells nothing here and has no purchases to restore. */
    @Test
    public void shopListsThePacksAndTheStoreSellsNothing() throws Exception {
        start();
        activity.showShop();
        idle();
        AppHost.frame(activity);
        ListView shop = (ListView) activity.findViewById(R.id.shop_view);
        await(() -> shop.getAdapter() != null && shop.getAdapter().getCount() == 6 && host.billing.calls("getSkuDetails") == 1);
        FeaturePack pack = (FeaturePack) shop.getAdapter().getItem(0);

        shop.performItemClick(null, 0, 0);
        await(() -> host.billing.calls("getBuyIntent") == 1);
        assertNull(shadowOf(activity).getLastIntentSenderRequest());
        int restores = host.billing.calls("getPurchases");
        activity.findViewById(R.id.restore_button).performClick();
        await(() -> host.billing.calls("getPurchases") == restores + 1);
        assertFalse(activity.getFeatureController().isOwned(pack));
        assertTrue(AbstractPlaybackService.model.getPurchases().getPurchasesAndroid().isEmpty());
    }

    /** Without the store's billing service (it cannot be bound) the shop is switched off and the app says so. */
    @Test
    public void withoutTheStoreTheShopIsOff() throws Exception {
        shadowOf(host.app).declareActionUnbindable("com.android.vending.billing.InAppBillingService.BIND");
        assertEquals(host.app.getString(R.string.billing_inavailable), start());
        assertFalse(AbstractPlaybackService.model.getConfiguration().isShowShop());
        assertFalse(AbstractPlaybackService.model.isShowWelcomeEnabled());
    }

    /** A speaker nobody bought plays for its demo time; then it is switched off and the app says why. */
    @Test
    public void unpurchasedSpeakerIsSwitchedOffAfterItsTime() throws Exception {
        start();
        announceSpeaker();
        SpeakerModel speaker = AppScreens.speaker("Kitchen");
        AirportDevice airport = (AirportDevice) speaker.getDrivenBy();
        drop(speaker);
        await(() -> airport.getConnectionState() == ConnectionState.CONNECTED);
        assertFalse(airport.isFeatured());

        Thread timer = demoTimer(airport);
        Field ticks = timer.getClass().getDeclaredField("ticks");
        ticks.setAccessible(true);
        ticks.setInt(timer, 30);
        timer.join(60000);
        assertFalse(airport.isSwitchedOn());
        idle();
        assertEquals(activity.getString(R.string.speaker_demo_time_over),
                shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString());
    }

    /** Back returns the menu to its first page, a second back asks, and yes ends the app after saving. */
    @Test
    public void backTwiceExits() throws Exception {
        start();
        ((MenuView) activity.findViewById(R.id.menuView)).getMenuContainer().scrollToIndex(0, true);
        idle();
        back();
        assertNull(ShadowAlertDialog.getLatestAlertDialog());
        back();
        AlertDialog quit = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals(activity.getString(R.string.quit_app_description), shadowOf(quit).getMessage().toString());
        quit.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        idle();
        assertTrue(activity.isFinishing());
        assertTrue(new File(activity.getFilesDir(), "melririx.xml").exists());
        await(() -> exits.statuses.contains(0));
        assertEquals(1, exits.statuses.size());
    }

    // ------------------------------------------------------------------------------------------

    /** Launches the app and lets the splash screen and the first dialog (the welcome) pass; returns that dialog's text. */
    private String start() throws Exception {
        activity = host.launch();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(4));
        await(() -> ShadowAlertDialog.getLatestAlertDialog() != null);
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        dialog.dismiss();
        ShadowAlertDialog.reset();
        idle();
        return shadowOf(dialog).getMessage().toString();
    }

    private void announceSpeaker() throws Exception {
        receiver = new AirPlayReceiver(null, false);
        receiver.announce("Kitchen", "0,1");
        await(() -> AppScreens.speaker("Kitchen") != null);
    }

    /** As the devices menu does when the speaker is dragged onto the middle of the stage. */
    private void drop(SpeakerModel speaker) {
        AppHost.frame(activity);
        StageView stage = activity.getStageView();
        stage.onItemDropped(speaker, stage.getWidth() / 2f, stage.getHeight() / 2f);
        idle();
    }

    /** A back press; presses within 500 ms of the last are dropped, so this one comes later. */
    private void back() throws InterruptedException {
        Thread.sleep(600);
        activity.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        idle();
    }

    private static View item(GridMenu menu, String label) {
        for (int i = 0; i < menu.getChildCount(); i++) {
            TextView text = (TextView) menu.getChildAt(i).findViewById(R.id.item_label);
            if (text != null && label.contentEquals(text.getText())) {
                return menu.getChildAt(i);
            }
        }
        return null;
    }

    private static Thread demoTimer(AirportDevice airport) throws Exception {
        Field timers = Class.forName("com.melririx.ui.billing.BillingManager").getDeclaredField("airportDemoTimers");
        timers.setAccessible(true);
        Map<?, ?> map = (Map<?, ?>) timers.get(AbstractPlaybackService.lock);
        await(() -> map.get(airport) != null);
        return (Thread) map.get(airport);
    }

    private static AirSuiteModel read(File file) throws Exception {
        try (InputStream in = new FileInputStream(file)) {
            return (AirSuiteModel) new ComponentSerializer().read(in, AirSuiteModel.class);
        }
    }

    private static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    private static void await(BooleanSupplier condition) throws InterruptedException {
        long end = System.nanoTime() + 60_000_000_000L;
        while (true) {
            idle();
            if (condition.getAsBoolean()) {
                return;
            }
            if (System.nanoTime() > end) {
                throw new AssertionError("timed out");
            }
            Thread.sleep(50);
        }
    }

    /**
     * The user leaves the app (kept alive in the background), Android destroys the activity, and
     * the process ends, its speaker discovery with it.
     */
    private void endProcess() throws InterruptedException {
        activity.markResumed();
        host.controller.pause().stop();
        Thread.sleep(200);
        idle();
        host.controller.destroy();
        AppHost.endProcess();
    }

    static class ExitGuard extends SecurityManager {
        final List<Integer> statuses = new CopyOnWriteArrayList<Integer>();

        @Override
        public void checkExit(int status) {
            statuses.add(status);
            throw new SecurityException("exit " + status);
        }

        @Override
        public void checkPermission(Permission perm) {
        }

        @Override
        public void checkPermission(Permission perm, Object context) {
        }
    }
}
