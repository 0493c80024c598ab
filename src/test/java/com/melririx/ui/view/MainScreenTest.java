package com.melririx.ui.view;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.AlertDialog;
import android.view.MotionEvent;
import android.widget.EditText;
import android.widget.SeekBar;

import com.melririx.player.R;
import com.melririx.player.device.AirportDevice;
import com.melririx.player.device.ConnectionState;
import com.melririx.player.device.SpeakerModel;
import com.melririx.player.layout.DeviceInArea;
import com.melririx.player.layout.Stage;
import com.melririx.player.ui.MelririxActivity;
import com.melririx.stubs.airplay.AirPlayReceiver;
import com.melririx.ui.MelririxApplication;
import com.melririx.ui.view.menu.MenuView;
import com.melririx.ui.view.speakerlist.SpeakerListView;
import com.melririx.ui.view.stage.StageSpeakerView;
import com.melririx.ui.view.stage.StageView;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

/**
 * The main screen: a speaker announced on the network by the stand-in receiver, dragged from the
 * devices menu onto the stage, its password asked for, and the volumes set on the speaker list and
 * the stage.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = MelririxApplication.class)
public class MainScreenTest {

    private AirPlayReceiver receiver;
    private MelririxActivity activity;
    private MenuView menuView;
    private StageView stageView;

    @After
    public void tearDown() throws Exception {
        AppScreens.stop();
        if (receiver != null) {
            receiver.close();
        }
    }

    @Test
    public void draggedSpeakerGoesOnTheStageAndItsVolumeIsSet() throws Exception {
        dragOntoTheStage(null);

        Stage stage = activity.getCurrentStage();
        assertEquals(1, stage.getDevices().size());
        DeviceInArea placed = stage.getDevices().get(0);
        SpeakerModel kitchen = (SpeakerModel) placed.getDevice();
        assertEquals("Kitchen", kitchen.getLabel());
        AppScreens.await(() -> AppScreens.find(stageView, StageSpeakerView.class) != null);

        AirportDevice airport = (AirportDevice) kitchen.getDrivenBy();
        AppScreens.await(() -> airport.getConnectionState() == ConnectionState.CONNECTED);
        int sent = receiver.getVolumes().size();

        SpeakerListView list = (SpeakerListView) activity.findViewById(R.id.listView1);
        // the connected speaker's row, its bar enabled
        AppScreens.await(() -> AppScreens.hasText(list, "Kitchen")
                && AppScreens.withText(list, "Kitchen").findViewById(R.id.seekBar1).isEnabled());
        SeekBar volume = (SeekBar) AppScreens.withText(list, "Kitchen").findViewById(R.id.seekBar1);
        float[] at = AppScreens.onScreen(volume);
        int[] bar = new int[2];
        volume.getLocationOnScreen(bar);
        AppScreens.touch(volume, MotionEvent.ACTION_DOWN, new float[] {bar[0] + volume.getWidth() / 4f, at[1]});
        AppScreens.touch(volume, MotionEvent.ACTION_UP, new float[] {bar[0] + volume.getWidth() / 4f, at[1]});
        AppScreens.idle(500);
        assertTrue("speaker volume " + kitchen.getVolume(), kitchen.getVolume() < 40);
        // the speaker's first volume, set on a speaker found on the network, reaches it
        AppScreens.await(() -> receiver.getVolumes().size() > sent);

        // a long press on the empty stage shows the volume ring; turning it along the top edge
        // turns the volume up
        double master = stage.getMasterVolume();
        int[] corner = new int[2];
        stageView.getLocationOnScreen(corner);
        AppScreens.touch(stageView, MotionEvent.ACTION_DOWN, new float[] {corner[0] + 10, corner[1] + 10});
        AppScreens.idle(800);
        for (int x = 10; x <= stageView.getWidth() - 10; x += 20) {
            AppScreens.touch(stageView, MotionEvent.ACTION_MOVE, new float[] {corner[0] + x, corner[1] + 10});
            AppScreens.idle(50);
        }
        AppScreens.touch(stageView, MotionEvent.ACTION_UP, new float[] {corner[0] + stageView.getWidth() - 10, corner[1] + 10});
        AppScreens.idle(500);
        assertTrue("master volume " + stage.getMasterVolume(), stage.getMasterVolume() > master);
    }

    @Test
    public void speakerWithAPasswordAsksForItWhileItConnects() throws Exception {
        dragOntoTheStage("secret");
        AirportDevice airport = (AirportDevice) ((SpeakerModel) activity.getCurrentStage().getDevices().get(0).getDevice()).getDrivenBy();
        answerPassword("wrong");
        // the speaker refuses it: switched off, the password forgotten, the user told
        AppScreens.await(() -> !airport.isSwitchedOn()
                && String.valueOf(ShadowToast.getTextOfLatestToast()).startsWith("Cannot connect to Kitchen"));
        assertNull(airport.getPasswordValue());

        // switched on again on the speaker list: asked again, and the right one connects
        SpeakerListView list = (SpeakerListView) activity.findViewById(R.id.listView1);
        AppScreens.withText(list, "Kitchen").performClick();
        answerPassword("secret");
        AppScreens.await(() -> airport.getConnectionState() == ConnectionState.CONNECTED && receiver.getAudioPackets() > 0);
    }

    @Test
    public void menuDisabledTwiceIsClearAgainOnceEnabled() throws Exception {
        activity = AppScreens.start();
        menuView = (MenuView) activity.findViewById(R.id.menuView);
        int children = menuView.getChildCount();
        menuView.setEnabled(false);
        menuView.setEnabled(false);
        menuView.setEnabled(true);
        AppScreens.idle(1000);
        // no overlay left over the menu to darken it and take its touches
        assertEquals(children, menuView.getChildCount());
    }

    /** The receiver announced, the app started, and the speaker dragged from the devices menu onto the stage. */
    private void dragOntoTheStage(String password) throws Exception {
        receiver = new AirPlayReceiver(password, false);
        receiver.announce("Kitchen", "0,1");
        activity = AppScreens.start();
        menuView = (MenuView) activity.findViewById(R.id.menuView);
        stageView = (StageView) activity.findViewById(R.id.stageView);
        AppScreens.await(() -> hasItem(0, "Kitchen"));
        AppScreens.dragMenuItem(menuView, 0, "Kitchen", AppScreens.onScreen(stageView));
    }

    /** The password prompt, shown while the connect waits for it, answered. */
    private void answerPassword(String password) throws InterruptedException {
        AppScreens.await(() -> ShadowAlertDialog.getLatestAlertDialog() != null && ShadowAlertDialog.getLatestAlertDialog().isShowing());
        AlertDialog prompt = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals(ConnectionState.ESTABLISHING, ((AirportDevice) AppScreens.speaker("Kitchen").getDrivenBy()).getConnectionState());
        ((EditText) prompt.findViewById(R.id.deviceName)).setText(password);
        prompt.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        ShadowAlertDialog.reset();
        AppScreens.idle(500);
    }

    private boolean hasItem(int page, String label) {
        return AppScreens.hasText(menuView.getMenuContainer().getMenuAt(page), label);
    }
}
