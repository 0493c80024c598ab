/*
 * Inflates each screen layout inside an activity started under Robolectric and asserts that the
 * layout holds the expected view classes and id-to-class pairs. The test starts the app through
 * AppScreens and builds shared expectation arrays for the dialog header, the select bar and the
 * music source entry. It hands these, with per-layout extras, to the varargs check, which sorts
 * each element into a nested group, a bare class or an id followed by its class. AppScreens.stop
 * runs after the test whatever its outcome.
 */
package com.melririx.ui.view;

import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.SearchView;
import android.widget.SeekBar;
import android.widget.Spinner;
import android.widget.Switch;
import android.widget.TextView;

import com.melririx.player.R;
import com.melririx.player.ui.MelririxActivity;
import com.melririx.player.ui.view.shop.ShopEntry;
import com.melririx.player.ui.view.shop.ShopView;
import com.melririx.ui.MelririxApplication;
import com.melririx.ui.view.datasource.MusicSourceEntry;
import com.melririx.ui.view.datasource.SelectBar;
import com.melririx.ui.view.datasource.airplay.AirPlayDataSourceView;
import com.melririx.ui.view.datasource.melririx.MelririxDataSourceView;
import com.melririx.ui.view.datasource.music.MusicDataSourceView;
import com.melririx.ui.view.feedback.ContactMelririxButton;
import com.melririx.ui.view.feedback.FeedbackView;
import com.melririx.ui.view.feedback.ReportProblemButton;
import com.melririx.ui.view.help.HelpView;
import com.melririx.ui.view.info.InfoView;
import com.melririx.ui.view.settings.SettingsView;
import com.melririx.ui.view.settings.forcedencryption.ForcedEncryptionListEntry;
import com.melririx.ui.view.settings.latency.LatencyListEntry;
import com.melririx.ui.view.speakerlist.PlaybackEntry;
import com.melririx.ui.view.speakerlist.SpeakerListEntry;
import com.melririx.ui.view.stage.StagePlaybackView;
import com.melririx.ui.view.stage.StageSpeakerView;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

/**
 * Each layout of the screens inflates in the app, with the ids its screen looks up holding the
 * view classes the screen casts them to.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = MelririxApplication.class)
public class LayoutsTest {

    /**
     * Both check methods depend on this: the layout one takes its inflater and resource names from
     * it, so it has to be assigned before the first check.
     */
    private MelririxActivity activity;

    @After
    public void tearDown() {
        AppScreens.stop();
    }

    @Test
    public void layoutsHoldTheViewsTheirScreensLookUp() throws Exception {
        // Must come before any check, because inflation and resource-name lookups go through this
        // activity.
        activity = AppScreens.start();
        // Ids and classes alternate. The array is passed to check as a single element, which check
        // recognises as an Object[] group, so one list serves every dialog.
        Object[] header = {R.id.dialog_close, DialogCloseButton.class, R.id.header_text, TextView.class,
                R.id.dialog_type, ImageView.class, R.id.search_field, SearchView.class};
        // Used only by the two layouts whose roots hold a SelectBar. Its ids are then checked
        // against the whole layout, not just inside the bar.
        Object[] selectBar = {R.id.play_button, ImageView.class, R.id.select_all, ImageView.class,
                R.id.deselect_all, ImageView.class, R.id.select_all_text, TextView.class,
                R.id.deselect_all_text, TextView.class};
        check(R.layout.dialog_settings, header, SettingsView.class);
        check(R.layout.dialog_help, header, HelpView.class);
        check(R.layout.dialog_info, header, InfoView.class);
        // Traced: header goes to the pairs check. Each of the three classes then becomes its own
        // assertion that the root or a descendant has that type.
        check(R.layout.dialog_feedback, header, FeedbackView.class, ContactMelririxButton.class, ReportProblemButton.class);
        // Mixes kinds. ShopView.class is a bare class, while R.id.restore_button is an Integer, so
        // the else branch takes it and consumes View.class as its class.
        check(R.layout.dialog_shop, header, ShopView.class, R.id.restore_button, View.class);
        check(R.layout.dialog_source_melririx, header, MelririxDataSourceView.class, SelectBar.class, selectBar);
        check(R.layout.dialog_source_music, header, MusicDataSourceView.class, SelectBar.class, selectBar);
        check(R.layout.dialog_source_airplay, header, AirPlayDataSourceView.class);
        // Shared by the low, narrow and wide variants below, so all three must keep the same ids
        // with compatible types.
        Object[] entry = {R.id.back, ImageView.class, R.id.source_entry_icon, ImageView.class,
                R.id.source_entry_icon2, ImageView.class, R.id.source_entry_label, TextView.class,
                R.id.source_entry_description, TextView.class, R.id.source_entry_add, ImageView.class,
                R.id.source_entry_add_background, View.class, R.id.source_entry_action2, ImageView.class,
                R.id.source_entry_action2_background, View.class};
        check(R.layout.music_source_entry_low, MusicSourceEntry.class, entry);
        check(R.layout.music_source_entry_narrow, MusicSourceEntry.class, entry);
        check(R.layout.music_source_entry_wide, MusicSourceEntry.class, entry);
        // A layout with no custom view class passes only id/class pairs.
        check(R.layout.menu_entry, R.id.item_icon, ImageView.class, R.id.item_label, TextView.class);
        check(R.layout.setting_into, R.id.setting_label, TextView.class, R.id.setting_description, TextView.class,
                R.id.into_icon, ImageView.class);
        check(R.layout.setting_group, R.id.setting_group_label, TextView.class);
        check(R.layout.setting_boolean, R.id.setting_label, TextView.class, R.id.setting_boolean_switch, Switch.class);
        check(R.layout.setting_choice, ForcedEncryptionListEntry.class, R.id.label, TextView.class, R.id.icon,
                ImageView.class, R.id.delete, ImageView.class, R.id.setting_choice_spinner, Spinner.class);
        check(R.layout.latency_list_entry, LatencyListEntry.class, R.id.label, TextView.class, R.id.latency,
                TextView.class, R.id.latency_minus, Button.class, R.id.latency_plus, Button.class);
        check(R.layout.device_name_prompt, R.id.deviceName, EditText.class);
        check(R.layout.speaker_list_entry, SpeakerListEntry.class, R.id.seekBar1, SeekBar.class, R.id.label,
                TextView.class, R.id.usedByLabel, TextView.class, R.id.icon, ImageView.class, R.id.add, ImageView.class,
                R.id.back, ImageView.class, R.id.labelFiller, View.class, R.id.seek_back, View.class);
        check(R.layout.playback_entry, PlaybackEntry.class, R.id.label, TextView.class, R.id.usedByLabel,
                TextView.class, R.id.icon, ImageView.class, R.id.skipNext, ImageView.class, R.id.skipPrev, ImageView.class);
        check(R.layout.family_playbacks_toggle, R.id.speakersButton, Button.class, R.id.playbacksButton, Button.class);
        check(R.layout.stage_speaker, StageSpeakerView.class, R.id.speaker_box, ImageView.class, R.id.speaker_icon,
                ImageView.class, R.id.speaker_label, TextView.class, R.id.dollar, ImageView.class);
        check(R.layout.stage_playback, StagePlaybackView.class, R.id.playback_label, TextView.class, R.id.playback_icon,
                ImageView.class, R.id.playback_pause_icon, ImageView.class, R.id.playback_box, ImageView.class,
                R.id.playback_box_and_label, View.class, R.id.playback_label_spacer, View.class);
        // A single class and no ids: the inflated tree only has to contain a SeekBar somewhere.
        check(R.layout.playback_seekbar, SeekBar.class);
        check(R.layout.dialog_shop_entry, ShopEntry.class, R.id.cell_back, LinearLayout.class, R.id.cell_back_image,
                ImageView.class, R.id.shop_entry_label, TextView.class, R.id.shop_entry_description, TextView.class,
                R.id.shop_entry_price, TextView.class, R.id.buy_button, ImageView.class);
    }

    /** Expectations: a class the root or a descendant must be, an id followed by its class, or a group of these. */
    private void check(int layout, Object... expected) {
        // The throwaway FrameLayout lets the root's layout_ attributes resolve. Passing false
        // keeps the view unattached and returns the layout's own root, not the frame.
        View root = LayoutInflater.from(activity).inflate(layout, new FrameLayout(activity), false);
        // The layout's entry name is used only to label failure messages.
        String name = activity.getResources().getResourceEntryName(layout);
        for (int i = 0; i < expected.length; i++) {
            // A nested group is checked against the same root, so shared lists need no copying.
            if (expected[i] instanceof Object[]) {
                check(root, name, (Object[]) expected[i]);
            } else if (expected[i] instanceof Class) {
                // Unchecked cast: a bare Class element is assumed to be a View subclass.
                assertNotNull(name + " has a " + expected[i], AppScreens.find(root, (Class<? extends View>) expected[i]));
            } else {
                // An id must always be followed by its class. The ++i steps past that class so the
                // loop does not read it as a separate class expectation, and an id as the last
                // element would index past the array.
                check(root, name, expected[i], expected[++i]);
            }
        }
    }

    /**
     * Walks pairs, so idsAndClasses must have an even length with an Integer id at each even
     * index.
     */
    private static void check(View root, String name, Object... idsAndClasses) {
        for (int i = 0; i < idsAndClasses.length; i += 2) {
            // View.findViewById also matches the root itself, so an id on the root element counts.
            View view = root.findViewById((Integer) idsAndClasses[i]);
            // The id's entry name goes into the message so a failure names the missing view.
            assertNotNull(name + " has " + root.getResources().getResourceEntryName((Integer) idsAndClasses[i]), view);
            // isInstance accepts subclasses. For example, a Button under an id expected as
            // View.class passes.
            assertTrue(name + ": " + view + " is a " + idsAndClasses[i + 1], ((Class<?>) idsAndClasses[i + 1]).isInstance(view));
        }
    }
}
