package com.melririx.ui.view;

import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.melririx.playback.AbstractPlaybackService;
import com.melririx.player.R;
import com.melririx.player.config.mapper.layout.FormXmlMapper;
import com.melririx.player.device.AbstractDevice;
import com.melririx.player.device.AirportDevice;
import com.melririx.player.device.ConnectionState;
import com.melririx.player.device.SpeakerModel;
import com.melririx.player.layout.DeviceInArea;
import com.melririx.player.layout.Stage;
import com.melririx.stubs.airplay.AirPlayReceiver;
import com.melririx.ui.view.datasource._generic.GenericDataSourceView;

import java.util.ArrayList;
import java.util.List;

/**
 * The rows of a source view's list as its adapter makes them, taps on them, and the stand-in
 * speaker the sources play to.
 */
final class SourceLists {

    private SourceLists() {
    }

    /** The labels of the rows the list shows. */
    static List<String> rows(GenericDataSourceView view) {
        List<String> rows = new ArrayList<String>();
        if (view.getCurrentView() instanceof ListView) {
            ListView list = (ListView) view.getCurrentView();
            for (int i = 0; i < list.getAdapter().getCount(); i++) {
                rows.add(label(list.getAdapter().getView(i, null, list)));
            }
        }
        return rows;
    }

    static View row(GenericDataSourceView view, String label) {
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
    static void tapRow(GenericDataSourceView view, String label) throws InterruptedException {
        View row = row(view, label);
        long t = SystemClock.uptimeMillis();
        row.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 5, 5, 0));
        row.dispatchTouchEvent(MotionEvent.obtain(t, t + 50, MotionEvent.ACTION_UP, 5, 5, 0));
        AppScreens.idle(1000);
    }

    private static String label(View row) {
        return String.valueOf(((TextView) row.findViewById(R.id.source_entry_label)).getText());
    }

    /** The receiver announced on the network, found by the app, placed on the stage and switched on. */
    static void placeSpeaker(Stage stage, AirPlayReceiver receiver) throws Exception {
        receiver.announce("Kitchen", "0,1");
        AppScreens.await(() -> speaker("Kitchen") != null);
        SpeakerModel speaker = speaker("Kitchen");
        DeviceInArea placed = FormXmlMapper.createDeviceInArea(stage);
        placed.setDevice(speaker);
        placed.setPosition(placed.createPosition());
        placed.getPosition().setX(50.0);
        placed.getPosition().setY(20.0);
        stage.addDevice(placed);
        AirportDevice airport = (AirportDevice) speaker.getDrivenBy();
        airport.setSwitchedOn(true);
        AppScreens.await(() -> airport.getConnectionState() == ConnectionState.CONNECTED);
    }

    private static SpeakerModel speaker(String label) {
        synchronized (AbstractPlaybackService.player.getConfiguration()) {
            for (AbstractDevice device : AbstractPlaybackService.player.getConfiguration().getDevices().getDevices()) {
                if (device instanceof SpeakerModel && label.equals(device.getLabel()) && device.isAvailable()) {
                    return (SpeakerModel) device;
                }
            }
        }
        return null;
    }

    /** True when the audio of the last packet is all zero (the 3-byte ALAC header and 12-byte RTP header aside). */
    static boolean silent(AirPlayReceiver receiver) {
        byte[] packet = receiver.getPacket(receiver.getAudioPackets() - 1);
        for (int i = 15; i < packet.length; i++) {
            if (packet[i] != 0) {
                return false;
            }
        }
        return true;
    }
}
