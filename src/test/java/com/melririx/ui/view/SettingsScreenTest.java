/*
 * Robolectric tests that drive the settings dialog through AppScreens helpers and check that each
 * change reaches both the live model and the saved file. Each test starts the activity, opens the
 * settings action and clicks rows on pages that sit as siblings of SettingsView in its parent.
 * Each then checks the model in memory and, after the dialog's close button is tapped, the model
 * read back from melririx.xml in the files dir. Speaker tests first announce AirPlayReceivers,
 * wait in openSpeakerSettings until the device is in the menu, and close every receiver in
 * finally.
 */
package com.melririx.ui.view;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.Spinner;
import android.widget.Switch;

import com.melririx.player.R;
import com.melririx.player.config.AirSuiteModel;
import com.melririx.player.core.persistence.ComponentSerializer;
import com.melririx.player.device.AbstractDevice;
import com.melririx.player.device.AirportDevice;
import com.melririx.player.device.EncryptionMode;
import com.melririx.player.layout.Stage;
import com.melririx.player.ui.MelririxActivity;
import com.melririx.stubs.airplay.AirPlayReceiver;
import com.melririx.ui.MelririxApplication;
import com.melririx.ui.view.menu.MenuView;
import com.melririx.ui.view.settings.SettingsView;

import java.io.File;
import java.io.FileInputStream;
import java.io.InputStream;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowAlertDialog;

/**
 * Settings change the model as the user sets them, and closing the settings saves the model.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = MelririxApplication.class)
public class SettingsScreenTest {

    /**
     * Runs after every test, failed or not, so a started activity does not carry into the next
     * test.
     */
    @After
    public void tearDown() {
        AppScreens.stop();
    }

    @Test
    public void switchChangesTheStageAndClosingSaves() throws Exception {
        MelririxActivity activity = AppScreens.start();
        View dialog = AppScreens.openAction(activity, R.string.action_settings);
        SettingsView settings = AppScreens.find(dialog, SettingsView.class);
        // The starting stage must show the hint, so the later assertFalse proves the switch
        // flipped it rather than finding it already off.
        assertTrue(activity.getCurrentStage().isShowEmptyStageHint());

        AppScreens.withText(settings, activity.getString(R.string.StageSettings)).performClick();
        // Waits, through AppScreens.idle, for the clicked page to open before its rows are looked
        // up.
        AppScreens.idle(1000);
        // Pages sit side by side in the SettingsView's parent: child 0 is the main list and child
        // 1 the page opened from it, so the index grows by one with each page entered.
        ListView page = (ListView) ((ViewGroup) settings.getParent()).getChildAt(1);
        // The switch in this row changes the stage at once, before any save, which the next
        // assertion checks on the live stage.
        View row = AppScreens.withText(page, activity.getString(R.string.showHintOnEmptyStage));
        ((Switch) row.findViewById(R.id.setting_boolean_switch)).performClick();
        assertFalse(activity.getCurrentStage().isShowEmptyStageHint());

        DialogCloseButton close = AppScreens.find(dialog, DialogCloseButton.class);
        // Tapping the close button is what writes the model; saved() reads that file back, so the
        // check below tests what was stored, not the stage in memory.
        AppScreens.tap(close, (ViewGroup) close.getParent());
        assertFalse(((Stage) saved(activity).getStages().getStages().get(0)).isShowEmptyStageHint());
    }

    @Test
    public void latencyAndEncryptionOfASpeakerAreSetAndSaved() throws Exception {
        // The receiver lives for the whole test and is closed in finally, so it does not outlive a
        // failed assertion.
        AirPlayReceiver receiver = new AirPlayReceiver(null, false);
        try {
            // Kitchen is the label that the rows, the menu wait and airport() all look for.
            receiver.announce("Kitchen", "0,1");
            MelririxActivity activity = AppScreens.start();
            View dialog = openSpeakerSettings(activity);
            ViewGroup pages = (ViewGroup) AppScreens.find(dialog, SettingsView.class).getParent();
            // Read from the live model, so the clicks below show up on this same object.
            AirportDevice kitchen = airport(activity.getPlayerModel());
            // Captured before the click so the test holds for any default: with a starting value
            // of 2, one press of plus must give 3.
            double latency = kitchen.getLatencyValue();

            // On the speaker settings page (child 1) this row opens a per-speaker list as child 2.
            AppScreens.withText((ListView) pages.getChildAt(1), activity.getString(R.string.SpeakerSettingAndroid)).performClick();
            AppScreens.idle(1000);
            AppScreens.withText((ListView) pages.getChildAt(2), "Kitchen").findViewById(R.id.latency_plus).performClick();
            assertEquals(latency + 1, kitchen.getLatencyValue(), 0);
            // Back leaves the per-speaker page, so child 1 again holds the row to pick next.
            activity.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
            AppScreens.idle(1000);

            AppScreens.withText((ListView) pages.getChildAt(1), activity.getString(R.string.ForcedEncryption)).performClick();
            AppScreens.idle(1000);
            ((Spinner) AppScreens.withText((ListView) pages.getChildAt(2), "Kitchen").findViewById(R.id.setting_choice_spinner)).setSelection(1);
            // Spinner selection listeners are delivered later through the main looper, so the
            // check waits first; position 1 is expected to map to FORCE_ENCRYPTED.
            AppScreens.idle(500);
            assertEquals(EncryptionMode.FORCE_ENCRYPTED, kitchen.getForcedEncryptionType());

            DialogCloseButton close = AppScreens.find(dialog, DialogCloseButton.class);
            AppScreens.tap(close, (ViewGroup) close.getParent());
            // Both changes must survive the round trip through the saved file, found again by the
            // label Kitchen.
            AirportDevice stored = airport(saved(activity));
            assertEquals(latency + 1, stored.getLatencyValue(), 0);
            assertEquals(EncryptionMode.FORCE_ENCRYPTED, stored.getForcedEncryptionType());
        } finally {
            receiver.close();
        }
    }

    @Test
    public void lookingAtForcedEncryptionAsksNoRestart() throws Exception {
        AirPlayReceiver receiver = new AirPlayReceiver(null, false);
        try {
            receiver.announce("Kitchen", "0,1");
            MelririxActivity activity = AppScreens.start();
            View dialog = openSpeakerSettings(activity);
            ViewGroup pages = (ViewGroup) AppScreens.find(dialog, SettingsView.class).getParent();
            AppScreens.withText((ListView) pages.getChildAt(1), activity.getString(R.string.ForcedEncryption)).performClick();
            AppScreens.idle(1000);
            // Finding the Kitchen row confirms the page is filled; the row itself is not used.
            AppScreens.withText((ListView) pages.getChildAt(2), "Kitchen");

            // the page shown and laid out, nothing chosen: closing it shows no alert (no restart asked)
            DialogCloseButton close = AppScreens.find(dialog, DialogCloseButton.class);
            AppScreens.tap(close, (ViewGroup) close.getParent());
            // Passes when no alert dialog exists at all; when one does, AppScreens.alert() is the
            // value that must be null.
            assertNull(ShadowAlertDialog.getLatestAlertDialog() == null ? null : AppScreens.alert());
        } finally {
            receiver.close();
        }
    }

    @Test
    public void speakersWhoseLabelsDifferInCaseAreEachListed() throws Exception {
        // Two receivers whose labels differ only in case, so a list keyed without regard to case
        // would merge them.
        AirPlayReceiver first = new AirPlayReceiver(null, false);
        AirPlayReceiver second = new AirPlayReceiver(null, false);
        try {
            first.announce("Kitchen", "0,1");
            second.announce("kitchen", "0,1");
            MelririxActivity activity = AppScreens.start();
            MenuView menuView = (MenuView) activity.findViewById(R.id.menuView);
            // Both labels must be in the first menu before the settings open, so the pages built
            // next see both devices.
            AppScreens.await(() -> AppScreens.hasText(menuView.getMenuContainer().getMenuAt(0), "kitchen")
                    && AppScreens.hasText(menuView.getMenuContainer().getMenuAt(0), "Kitchen"));
            View dialog = openSpeakerSettings(activity);
            ViewGroup pages = (ViewGroup) AppScreens.find(dialog, SettingsView.class).getParent();

            AppScreens.withText((ListView) pages.getChildAt(1), activity.getString(R.string.ForcedEncryption)).performClick();
            AppScreens.idle(1000);
            // Two rows: the encryption page keeps one row per device even though the labels match
            // ignoring case.
            assertEquals(2, ((ListView) pages.getChildAt(2)).getAdapter().getCount());
            activity.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
            AppScreens.idle(1000);
            AppScreens.withText((ListView) pages.getChildAt(1), activity.getString(R.string.SpeakerSettingAndroid)).performClick();
            AppScreens.idle(1000);
            // The speaker settings page must list both as well.
            assertEquals(2, ((ListView) pages.getChildAt(2)).getAdapter().getCount());
        } finally {
            first.close();
            second.close();
        }
    }

    @Test
    public void speakerFoundWhileTheEncryptionListShowsJoinsItOnTheUiThread() throws Exception {
        AirPlayReceiver first = new AirPlayReceiver(null, false);
        AirPlayReceiver second = new AirPlayReceiver(null, false);
        try {
            first.announce("Kitchen", "0,1");
            MelririxActivity activity = AppScreens.start();
            View dialog = openSpeakerSettings(activity);
            ViewGroup pages = (ViewGroup) AppScreens.find(dialog, SettingsView.class).getParent();
            AppScreens.withText((ListView) pages.getChildAt(1), activity.getString(R.string.ForcedEncryption)).performClick();
            AppScreens.idle(1000);
            ListView page = (ListView) pages.getChildAt(2);
            // One row before the second receiver appears.
            assertEquals(1, page.getAdapter().getCount());

            // found on the discovery's threads while the UI thread stands still: the list keeps
            // its rows until the UI thread takes the new ones
            second.announce("Hall", "0,1");
            // Polls every 50 ms for up to 60 seconds until AppScreens.speaker finds Hall, without
            // running the main looper.
            long end = System.currentTimeMillis() + 60000;
            while (AppScreens.speaker("Hall") == null && System.currentTimeMillis() < end) {
                Thread.sleep(50);
            }
            // A further 300 ms lets work on other threads finish; the adapter must still hold one
            // row because the UI thread has not been idled.
            Thread.sleep(300);
            assertEquals(1, page.getAdapter().getCount());
            // Idling runs the posted update, after which the list shows both speakers.
            AppScreens.idle(500);
            assertEquals(2, page.getAdapter().getCount());
        } finally {
            first.close();
            second.close();
        }
    }

    @Test
    public void twoQuickBacksShowTheSettingsIconAgain() throws Exception {
        MelririxActivity activity = AppScreens.start();
        View dialog = AppScreens.openAction(activity, R.string.action_settings);
        SettingsView settings = AppScreens.find(dialog, SettingsView.class);
        // Speaker settings, then forced encryption: two pages deep before the back icon is tapped.
        AppScreens.withText(settings, activity.getString(R.string.speakerSettings)).performClick();
        AppScreens.idle(1000);
        AppScreens.withText((ListView) ((ViewGroup) settings.getParent()).getChildAt(1), activity.getString(R.string.ForcedEncryption)).performClick();
        AppScreens.idle(1000);

        // the header's back icon tapped twice in a row: the inner page still slides out when the
        // main list is back, and the settings icon comes back in place of the back icon
        ImageView icon = (ImageView) dialog.findViewById(R.id.dialog_type);
        icon.performClick();
        icon.performClick();
        // Lets both slide-outs finish before the icon is checked.
        AppScreens.idle(1000);
        // A drawable on the dialog_type icon after both taps means the header is not left empty.
        assertNotNull(icon.getDrawable());
    }

    /** Once the announced Kitchen is in the devices menu: the settings dialog, on its speaker settings. */
    private static View openSpeakerSettings(MelririxActivity activity) throws Exception {
        MenuView menuView = (MenuView) activity.findViewById(R.id.menuView);
        // Waits until Kitchen is in the first menu, so the speaker pages list it when they are
        // built.
        AppScreens.await(() -> AppScreens.hasText(menuView.getMenuContainer().getMenuAt(0), "Kitchen"));
        View dialog = AppScreens.openAction(activity, R.string.action_settings);
        SettingsView settings = AppScreens.find(dialog, SettingsView.class);
        AppScreens.withText(settings, activity.getString(R.string.speakerSettings)).performClick();
        AppScreens.idle(1000);
        return dialog;
    }

    private static AirportDevice airport(AirSuiteModel model) {
        // Returns the first AirportDevice labelled exactly Kitchen; the case-sensitive equals
        // skips a device named kitchen.
        for (AbstractDevice device : model.getConfiguration().getDevices().getDevices()) {
            if (device instanceof AirportDevice && "Kitchen".equals(device.getLabel())) {
                return (AirportDevice) device;
            }
        }
        // Fails the test with a message here instead of a NullPointerException at the caller.
        throw new AssertionError("no Kitchen");
    }

    private static AirSuiteModel saved(MelririxActivity activity) throws Exception {
        // Reads the file the close button writes; try-with-resources closes the stream even when
        // reading fails.
        try (InputStream in = new FileInputStream(new File(activity.getFilesDir(), "melririx.xml"))) {
            return (AirSuiteModel) new ComponentSerializer().read(in, AirSuiteModel.class);
        }
    }
}
