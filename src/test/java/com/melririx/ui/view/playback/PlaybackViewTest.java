/*
 * Exercises PlaybackView through a playback built from two samples. openThePlaylistOfBothSamples
 * places a speaker, registers both samples' decoded audio, adds both rows, presses play and opens
 * the playlist tab, and returns the view once its list shows two rows. The tests then click the
 * view's play button and the buttons found by besidePlay, and poll with AppScreens.await until the
 * playback's state or current item changes. title casts each entry to SampleEntry and returns its
 * data source's identifier.
 */
package com.melririx.ui.view.playback;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;

import com.melririx.audio.core.codec.HostTracks;
import com.melririx.player.R;
import com.melririx.player.layout.Playback;
import com.melririx.player.layout.PlaybackState;
import com.melririx.player.model.AbstractPlaylistEntry;
import com.melririx.player.model.SampleEntry;
import com.melririx.player.ui.MelririxActivity;
import com.melririx.stubs.airplay.AirPlayReceiver;
import com.melririx.ui.MelririxApplication;
import com.melririx.ui.view.AppScreens;
import com.melririx.ui.view.datasource.melririx.MelririxDataSourceView;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

/**
 * The playback view that opens for a new playback: its playlist lists the chosen samples, and its
 * transport plays, pauses and moves between them.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = MelririxApplication.class)
public class PlaybackViewTest {

    /**
     * Set by openThePlaylistOfBothSamples, which every test calls first; tearDown closes it
     * without a null check.
     */
    private AirPlayReceiver receiver;

    @After
    public void tearDown() throws Exception {
        AppScreens.stop();
        receiver.close();
    }

    @Test
    public void showsThePlaylistAndItsTransportWorks() throws Exception {
        PlaybackView view = openThePlaylistOfBothSamples();
        Playback playback = view.playback;
        assertTrue(AppScreens.hasText(view.playlistView.getChildAt(0), "Concert A (440 Hz)"));
        assertTrue(AppScreens.hasText(view.playlistView.getChildAt(1), "C major chord"));

        // The play button toggles: one click plays and the next pauses.
        view.playButton.performClick();
        AppScreens.await(() -> playback.getState() == PlaybackState.PLAYING);
        view.playButton.performClick();
        AppScreens.await(() -> playback.getState() == PlaybackState.PAUSED);

        // The button right of play moves to the next entry and the one on the left moves back; the
        // playlist still has two entries afterwards, so moving neither drops nor adds any.
        besidePlay(view, true).performClick();
        AppScreens.await(() -> "C major chord".equals(title(playback.getCurrentItem())));
        besidePlay(view, false).performClick();
        AppScreens.await(() -> "Concert A (440 Hz)".equals(title(playback.getCurrentItem())));
        assertEquals(2, playback.getPlaylist().getEntries().size());
    }

    @Test
    public void aTapBelowTheLastRowLeavesTheCurrentItemPlaying() throws Exception {
        PlaybackView view = openThePlaylistOfBothSamples();
        Playback playback = view.playback;
        view.playButton.performClick();
        AppScreens.await(() -> playback.getState() == PlaybackState.PLAYING);
        // The current item is moved to the second entry while playing, so the later check compares
        // against an item other than the first.
        besidePlay(view, true).performClick();
        AppScreens.await(() -> "C major chord".equals(title(playback.getCurrentItem()))
                && playback.getState() == PlaybackState.PLAYING);
        AbstractPlaylistEntry current = playback.getCurrentItem();

        // a tap on the blank part of the list, below its last row, leaves the playing item current
        DynamicListView list = view.playlistView;
        // The y value is the midpoint between the second row's bottom and the list's inner bottom
        // edge; for example, with a row bottom of 200, a height of 600 and a bottom padding of 0,
        // it is 400, below every row.
        float[] blank = {list.getWidth() / 2f, (list.getChildAt(1).getBottom() + list.getHeight() - list.getPaddingBottom()) / 2f};
        // INVALID_POSITION shows that the point hits no row, so the tap tests the blank area and
        // not a row click.
        assertEquals(ListView.INVALID_POSITION, list.pointToPosition((int) blank[0], (int) blank[1]));
        AppScreens.tap(blank, list);
        // The check is for the same instance, not an equal one: the tap must leave the current
        // item untouched.
        assertSame(current, playback.getCurrentItem());
    }

    /** Both samples selected and played, the playback's playlist shown with its two rows. */
    private PlaybackView openThePlaylistOfBothSamples() throws Exception {
        receiver = new AirPlayReceiver(null, false);
        MelririxActivity activity = AppScreens.start();
        AppScreens.placeSpeaker(activity, receiver);
        // the samples as the host decodes them where the app copies them
        HostTracks.register(activity.getCacheDir() + "/sample_tone_a4.wav", 44100, 2, HostTracks.ramp(30 * 44100));
        HostTracks.register(activity.getCacheDir() + "/sample_chord_c.wav", 44100, 2, HostTracks.ramp(30 * 44100));
        MelririxDataSourceView samples = AppScreens.openSource(activity, "MELRIRIX");
        AppScreens.await(() -> samples.getCurrentView() instanceof ListView
                && ((ListView) samples.getCurrentView()).getChildCount() == 3);
        ListView rows = (ListView) samples.getCurrentView();
        // Clicking each row's add background adds the sample to the selection, so the play button
        // builds a playlist of both.
        AppScreens.withText(rows, "Concert A (440 Hz)").findViewById(R.id.source_entry_add_background).performClick();
        AppScreens.withText(rows, "C major chord").findViewById(R.id.source_entry_add_background).performClick();
        activity.getViewController().getDialogView().findViewById(R.id.play_button).performClick();
        AppScreens.idle(1000);

        PlaybackView view = (PlaybackView) activity.getViewController().getDialogView();
        // The playlist tab is found by its label; the wait for two children covers the list still
        // being laid out after the idle.
        AppScreens.withText(view, activity.getString(R.string.playlist)).performClick();
        AppScreens.idle(1000);
        AppScreens.await(() -> view.playlistView.getChildCount() == 2);
        return view;
    }

    private static String title(AbstractPlaylistEntry entry) {
        return ((SampleEntry) entry).getDataSource().getIdentifierValue();
    }

    /** The transport button beside the play button, on its left or right. */
    private static View besidePlay(PlaybackView view, boolean right) {
        // Among the view's direct children, picks the clickable ImageView other than play whose
        // top lies within one play-button height of play's top, on the requested side, with the
        // left edge nearest to play's. It returns null if no child qualifies, and buttons nested
        // inside child groups are not searched.
        View play = view.playButton;
        View nearest = null;
        for (int i = 0; i < view.getChildCount(); i++) {
            View child = view.getChildAt(i);
            if (child instanceof ImageView && child != play && child.hasOnClickListeners()
                    && Math.abs(child.getTop() - play.getTop()) < play.getHeight()
                    && (right ? child.getLeft() > play.getLeft() : child.getLeft() < play.getLeft())
                    && (nearest == null || Math.abs(child.getLeft() - play.getLeft()) < Math.abs(nearest.getLeft() - play.getLeft()))) {
                nearest = child;
            }
        }
        return nearest;
    }
}
