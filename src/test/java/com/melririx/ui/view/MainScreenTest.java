package com.melririx.ui.view;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.view.MotionEvent;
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
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

/**
 * The main screen: a speaker announced on the network by the stand-in receiver, dragged from the
 * devices menu onto the stage, and the volumes set on the speaker list and the stage.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = MelririxApplication.class)
public class MainScreenTest {

    private AirPlayReceiver receiver;
    private MelririxActivity activity;
    private MenuView menuView;
    private StageView stageView;

    @Before
    public void setUp() throws Exception {
        receiver = new AirPlayReceiver(null, false);
        receiver.announce("Kitchen", "0,1");
        activity = AppScreens.start();
        menuView = (MenuView) activity.findViewById(R.id.menuView);
        stageView = (StageView) activity.findViewById(R.id.stageView);
    }

    @After
    public void tearDown() throws Exception {
        AppScreens.stop();
        receiver.close();
    }

    @Test
    public void draggedSpeakerGoesOnTheStageAndItsVolumeIsSet() throws Exception {
        AppScreens.await(() -> hasItem(0, "Kitchen"));
        AppScreens.dragMenuItem(menuView, 0, "Kitchen", AppScreens.onScreen(stageView));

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
        AppScreens.await(() -> AppScreens.hasText(list, "Kitchen"));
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

    private boolean hasItem(int page, String label) {
        return AppScreens.hasText(menuView.getMenuContainer().getMenuAt(page), label);
    }
}
