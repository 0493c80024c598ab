/*
 * Drives the app under Robolectric through AppScreens. Each test starts the activity, places one
 * or two AirPlayReceiver instances as speakers on the stage, and plays the Concert A sample
 * through playConcertA, which registers the sample's decoded audio and then taps its row and the
 * play button. The tests then poll with AppScreens.await until the playback state, a receiver's
 * packet count, its silence or its list of volumes reaches the expected value. tearDown closes
 * receiver without a null check, so every test sets it first.
 */
package com.melririx.ui.view.datasource.melririx;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;

import com.melririx.audio.core.codec.HostTracks;
import com.melririx.player.R;
import com.melririx.player.device.SpeakerModel;
import com.melririx.player.layout.Playback;
import com.melririx.player.layout.PlaybackState;
import com.melririx.player.model.SampleEntry;
import com.melririx.player.ui.MelririxActivity;
import com.melririx.stubs.airplay.AirPlayReceiver;
import com.melririx.ui.MelririxApplication;
import com.melririx.ui.view.AppScreens;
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
 * the playback plays it to the speaker on the stage and pauses it; played to two speakers, each at
 * an address of its own, both play it and each takes a volume of its own.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = MelririxApplication.class)
public class SamplesSourceTest {

    private AirPlayReceiver receiver;
    /**
     * Only the two-speaker test sets this, which is why tearDown checks it for null before
     * closing.
     */
    private AirPlayReceiver second;

    @After
    public void tearDown() throws Exception {
        AppScreens.stop();
        receiver.close();
        if (second != null) {
            second.close();
        }
    }

    @Test
    public void chosenSamplePlaysToTheSpeakerAndATapPausesIt() throws Exception {
        receiver = new AirPlayReceiver(null, false);
        MelririxActivity activity = AppScreens.start();
        AppScreens.placeSpeaker(activity, receiver);
        playConcertA(activity);
        // the new playback opens its playlist; back closes it
        assertTrue(activity.getViewController().getDialogView() instanceof PlaybackView);
        // Back is sent to the activity as a key-down; the idle gives the dialog time to close
        // before the null check.
        activity.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        AppScreens.idle(1000);
        assertNull(activity.getViewController().getDialogView());

        // Exactly one playback exists, so choosing the sample made one new playback and not two.
        assertEquals(1, activity.getCurrentStage().getPlaybacks().size());
        Playback playback = activity.getCurrentStage().getPlaybacks().get(0);
        assertEquals("Concert A (440 Hz)", ((SampleEntry) playback.getCurrentItem()).getDataSource().getIdentifierValue());

        StageView stageView = activity.getStageView();
        AppScreens.await(() -> AppScreens.find(stageView, StagePlaybackView.class) != null);
        StagePlaybackView playbackView = AppScreens.find(stageView, StagePlaybackView.class);
        // Before any tap the receiver already gets more than twenty packets, all silent by
        // AppScreens.silent, so the playback streams without sounding until the first tap.
        AppScreens.await(() -> receiver.getAudioPackets() > 20 && AppScreens.silent(receiver));
        // Each tap on the stage toggles the playback: playing, then paused, then playing again, so
        // the toggle works in both directions and more than once.
        tapOnStage(stageView, playbackView);
        AppScreens.await(() -> playback.getState() == PlaybackState.PLAYING && !AppScreens.silent(receiver));
        tapOnStage(stageView, playbackView);
        AppScreens.await(() -> playback.getState() == PlaybackState.PAUSED);
        tapOnStage(stageView, playbackView);
        AppScreens.await(() -> playback.getState() == PlaybackState.PLAYING);
    }

    @Test
    public void oneSamplePlaysToTwoSpeakersAndAVolumeReachesItsSpeakerAlone() throws Exception {
        // Each receiver gets an address of its own so the app can tell the two speakers apart.
        receiver = new AirPlayReceiver(null, false, "127.0.0.2");
        second = new AirPlayReceiver(null, false, "127.0.0.3");
        receiver.announce("Kitchen", "0,1");
        // Both announce with the same second argument, so the receivers differ only in name and
        // address; placeSpeaker below finds each by that name.
        second.announce("Bedroom", "0,1");
        MelririxActivity activity = AppScreens.start();
        AppScreens.placeSpeaker(activity, "Kitchen");
        // Only the bedroom model is kept, because its volume is the one changed later.
        SpeakerModel bedroom = AppScreens.placeSpeaker(activity, "Bedroom");
        assertEquals(2, activity.getCurrentStage().getDevices().size());
        playConcertA(activity);

        // The kitchen side is checked through AppScreens.playsToTheSpeaker; the bedroom side is
        // polled directly for more than twenty packets that are not silent.
        AppScreens.playsToTheSpeaker(activity, receiver);
        AppScreens.await(() -> second.getAudioPackets() > 20 && !AppScreens.silent(second));

        // The counts are taken after both speakers play, so only volumes sent after setVolume are
        // compared; for example, if the kitchen had logged 3 volumes, it must still have 3 two
        // seconds after the bedroom change.
        int kitchenVolumes = receiver.getVolumes().size();
        int bedroomVolumes = second.getVolumes().size();
        bedroom.setVolume(20);
        AppScreens.await(() -> second.getVolumes().size() > bedroomVolumes);
        // The idle gives any volume sent to the wrong speaker time to arrive before the kitchen
        // count is checked.
        AppScreens.idle(2000);
        assertEquals(kitchenVolumes, receiver.getVolumes().size());
    }

    /** "Concert A" chosen in the samples list and its play button pressed; the sample as the host decodes it where the app copies it. */
    private static void playConcertA(MelririxActivity activity) throws InterruptedException {
        // The audio is registered before the source opens, so it is already in place under the
        // cache-directory path when the app copies the sample there.
        HostTracks.register(activity.getCacheDir() + "/sample_tone_a4.wav", 44100, 2, HostTracks.ramp(30 * 44100));
        MelririxDataSourceView samples = AppScreens.openSource(activity, "MELRIRIX");
        // Waiting for all three rows keeps withText from searching a list that is still filling.
        AppScreens.await(() -> samples.getCurrentView() instanceof ListView
                && ((ListView) samples.getCurrentView()).getChildCount() == 3);
        View row = AppScreens.withText((ListView) samples.getCurrentView(), "Concert A (440 Hz)");
        // Tapping the row opens the dialog whose play button is pressed next; the idle lets the
        // new playback appear on the stage.
        AppScreens.tap(row, (ViewGroup) row);
        activity.getViewController().getDialogView().findViewById(R.id.play_button).performClick();
        AppScreens.idle(1000);
    }

    /**
     * Sends a down and then an up to the stage view itself at the item's screen position, 50 ms
     * apart, so the stage's own touch handling sees a tap on that playback.
     */
    private static void tapOnStage(StageView stageView, View item) throws InterruptedException {
        float[] at = AppScreens.onScreen(item);
        AppScreens.touch(stageView, MotionEvent.ACTION_DOWN, at);
        AppScreens.idle(50);
        AppScreens.touch(stageView, MotionEvent.ACTION_UP, at);
    }
}
