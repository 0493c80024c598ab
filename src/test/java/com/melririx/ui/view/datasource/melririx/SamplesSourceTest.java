package com.melririx.ui.view.datasource.melririx;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ListView;

import com.melririx.player.R;
import com.melririx.player.layout.Playback;
import com.melririx.player.layout.PlaybackState;
import com.melririx.player.layout.Stage;
import com.melririx.player.model.SampleEntry;
import com.melririx.player.ui.MelririxActivity;
import com.melririx.stubs.airplay.AirPlayReceiver;
import com.melririx.ui.MelririxApplication;
import com.melririx.ui.view.AppScreens;
import com.melririx.ui.view.menu.MenuView;
import com.melririx.ui.view.playback.PlaybackView;
import com.melririx.ui.view.stage.StagePlaybackView;
import com.melririx.ui.view.stage.StageView;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

/**
 * The samples source: a sample chosen in its list becomes a playback on the stage, and a tap on
 * the playback plays it to the speaker on the stage and pauses it.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = MelririxApplication.class)
public class SamplesSourceTest {

    private AirPlayReceiver receiver;

    @After
    public void tearDown() throws Exception {
        AppScreens.stop();
        receiver.close();
    }

    @Test
    public void chosenSamplePlaysToTheSpeakerAndATapPausesIt() throws Exception {
        receiver = new AirPlayReceiver(null, false);
        receiver.announce("Kitchen", "0,1");
        MelririxActivity activity = AppScreens.start();
        MenuView menuView = (MenuView) activity.findViewById(R.id.menuView);
        StageView stageView = (StageView) activity.findViewById(R.id.stageView);
        AppScreens.await(() -> AppScreens.hasText(menuView.getMenuContainer().getMenuAt(0), "Kitchen"));
        AppScreens.dragMenuItem(menuView, 0, "Kitchen", AppScreens.onScreen(stageView, 0.25f, 0.25f));

        AppScreens.tapMenuItem(menuView, 1, "MELRIRIX");
        View dialog = activity.getViewController().getDialogView();
        MelririxDataSourceView samples = AppScreens.find(dialog, MelririxDataSourceView.class);
        AppScreens.await(() -> samples.getCurrentView() instanceof ListView
                && ((ListView) samples.getCurrentView()).getChildCount() == 3);
        View row = AppScreens.withText((ListView) samples.getCurrentView(), "Concert A (440 Hz)");
        AppScreens.tap(row, (android.view.ViewGroup) row);
        dialog.findViewById(R.id.play_button).performClick();
        AppScreens.idle(1000);
        // the new playback opens its playlist; back closes it
        assertTrue(activity.getViewController().getDialogView() instanceof PlaybackView);
        activity.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        AppScreens.idle(1000);
        assertNull(activity.getViewController().getDialogView());

        Stage stage = activity.getCurrentStage();
        assertEquals(1, stage.getPlaybacks().size());
        Playback playback = stage.getPlaybacks().get(0);
        assertEquals("Concert A (440 Hz)", ((SampleEntry) playback.getCurrentItem()).getDataSource().getIdentifierValue());

        AppScreens.await(() -> AppScreens.find(stageView, StagePlaybackView.class) != null);
        StagePlaybackView playbackView = AppScreens.find(stageView, StagePlaybackView.class);
        tapOnStage(stageView, playbackView);
        AppScreens.await(() -> playback.getState() == PlaybackState.PLAYING);
        tapOnStage(stageView, playbackView);
        AppScreens.await(() -> playback.getState() == PlaybackState.PAUSED);
        tapOnStage(stageView, playbackView);
        AppScreens.await(() -> playback.getState() == PlaybackState.PLAYING && receiver.getAudioPackets() > 0);
    }

    private static void tapOnStage(StageView stageView, View item) throws InterruptedException {
        float[] at = AppScreens.onScreen(item);
        AppScreens.touch(stageView, MotionEvent.ACTION_DOWN, at);
        AppScreens.idle(50);
        AppScreens.touch(stageView, MotionEvent.ACTION_UP, at);
    }
}
