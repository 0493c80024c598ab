package com.melririx.ui.view.datasource;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ListView;
import android.widget.SearchView;
import android.widget.TextView;

import com.melririx.audio.core.codec.HostTracks;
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
import com.melririx.ui.view.AppScreens;
import com.melririx.ui.view.datasource._generic.GenericDataSourceView;
import com.melririx.ui.view.menu.MenuView;

import java.util.ArrayList;
import java.util.List;

import org.robolectric.shadows.ShadowAlertDialog;

/**
 * A source screen as the user works it in the source tests: opened from the menu, its tabs, search
 * field and rows; and the stand-in speaker placed on the stage that its playbacks play to.
 */
public class SourceScreen {

    private final MelririxActivity activity;
    public GenericDataSourceView view;
    public AirPlayReceiver receiver;

    public SourceScreen(MelririxActivity activity) {
        this.activity = activity;
    }

    /** Taps the source's item on the sources pages of the menu. */
    public void open(String label) throws Exception {
        view = null;
        MenuView menuView = (MenuView) activity.findViewById(R.id.menuView);
        for (int page = 1; view == null; page++) {
            if (AppScreens.hasText(menuView.getMenuContainer().getMenuAt(page), label)) {
                AppScreens.tapMenuItem(menuView, page, label);
                view = AppScreens.find(activity.getViewController().getDialogView(), GenericDataSourceView.class);
            }
        }
    }

    public static String alert() {
        return String.valueOf(shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage());
    }

    public List<String> tabs() {
        List<String> tabs = new ArrayList<String>();
        for (int i = 0; i < view.getTabBar().getChildCount(); i++) {
            View child = view.getTabBar().getChildAt(i);
            if (child instanceof TabBarItem) {
                tabs.add(String.valueOf(AppScreens.find(child, TextView.class).getText()));
            }
        }
        return tabs;
    }

    public String selectedTab() {
        return activity.getString(view.getTabBar().getSelected());
    }

    public void tab(int title) throws Exception {
        for (int i = 0; i < view.getTabBar().getChildCount(); i++) {
            View child = view.getTabBar().getChildAt(i);
            if (child instanceof TabBarItem && activity.getString(title).contentEquals(AppScreens.find(child, TextView.class).getText())) {
                child.performClick();
            }
        }
        AppScreens.idle(1000);
    }

    /** Typed into the header's search field. */
    public void search(String text) throws Exception {
        SearchView field = (SearchView) activity.getViewController().getDialogView().findViewById(R.id.search_field);
        field.setQuery(text, false);
        AppScreens.idle(1500);
    }

    /** The labels of the rows the list shows. */
    public List<String> rows() {
        List<String> rows = new ArrayList<String>();
        if (view.getCurrentView() instanceof ListView) {
            ListView list = (ListView) view.getCurrentView();
            for (int i = 0; i < list.getAdapter().getCount(); i++) {
                rows.add(label(list.getAdapter().getView(i, null, list)));
            }
        }
        return rows;
    }

    public View row(String label) {
        ListView list = (ListView) view.getCurrentView();
        for (int i = 0; i < list.getAdapter().getCount(); i++) {
            View row = list.getAdapter().getView(i, null, list);
            if (label.equals(label(row))) {
                return row;
            }
        }
        throw new AssertionError("no row " + label + " in " + rows());
    }

    public void tapRow(String label) throws Exception {
        View row = row(label);
        long t = SystemClock.uptimeMillis();
        row.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 5, 5, 0));
        row.dispatchTouchEvent(MotionEvent.obtain(t, t + 50, MotionEvent.ACTION_UP, 5, 5, 0));
        AppScreens.idle(1000);
    }

    /** The favourite button of a row. */
    public void toggleFavourite(String label) {
        row(label).findViewById(R.id.source_entry_add_background).performClick();
    }

    private static String label(View row) {
        return String.valueOf(((TextView) row.findViewById(R.id.source_entry_label)).getText());
    }

    /**
     * A speaker found on the network, placed on the stage and switched on; and the media of the
     * stand-in's tracks 3000 to 3035 (at prefix + id + suffix) as the host decodes them.
     */
    public void placeSpeaker(String mediaPrefix, String mediaSuffix) throws Exception {
        receiver = new AirPlayReceiver(null, false);
        receiver.announce("Kitchen", "0,1");
        AppScreens.await(() -> speaker("Kitchen") != null);
        SpeakerModel speaker = speaker("Kitchen");
        Stage stage = activity.getCurrentStage();
        DeviceInArea placed = FormXmlMapper.createDeviceInArea(stage);
        placed.setDevice(speaker);
        placed.setPosition(placed.createPosition());
        placed.getPosition().setX(50.0);
        placed.getPosition().setY(20.0);
        stage.addDevice(placed);
        AirportDevice airport = (AirportDevice) speaker.getDrivenBy();
        // the speaker's setting: unencrypted audio, so the test reads the samples
        airport.setForcedEncryptionType(EncryptionMode.FORCE_PLAIN);
        airport.setSwitchedOn(true);
        AppScreens.await(() -> airport.getConnectionState() == ConnectionState.CONNECTED);
        for (int id = 3000; id < 3036; id++) {
            HostTracks.register(mediaPrefix + id + mediaSuffix, 44100, 2, HostTracks.ramp(30 * 44100));
        }
    }

    /** The one playback the source put on the stage, started with the speaker still silent; its audio arrives. */
    public Playback playsToTheSpeaker() throws Exception {
        assertEquals(1, activity.getCurrentStage().getPlaybacks().size());
        Playback playback = activity.getCurrentStage().getPlaybacks().get(0);
        AppScreens.await(() -> receiver.getAudioPackets() > 20 && silent(receiver.getAudioPackets() - 1));
        playback.startPlayback();
        AppScreens.await(() -> !silent(receiver.getAudioPackets() - 1));
        return playback;
    }

    /** Stops what plays and closes the speaker. */
    public void close() throws Exception {
        for (Playback playback : activity.getCurrentStage().getPlaybacks()) {
            playback.stopPlayback();
        }
        if (receiver != null) {
            receiver.close();
        }
    }

    private SpeakerModel speaker(String label) {
        synchronized (AbstractPlaybackService.player.getConfiguration()) {
            for (AbstractDevice device : AbstractPlaybackService.player.getConfiguration().getDevices().getDevices()) {
                if (device instanceof SpeakerModel && label.equals(device.getLabel()) && device.isAvailable()) {
                    return (SpeakerModel) device;
                }
            }
        }
        return null;
    }

    /** True when the audio of the packet is all zero (the 3-byte ALAC header and 12-byte RTP header aside). */
    private boolean silent(int sequence) {
        byte[] packet = receiver.getPacket(sequence);
        for (int i = 15; i < packet.length; i++) {
            if (packet[i] != 0) {
                return false;
            }
        }
        return true;
    }
}
