/*
 * Checks that each transport call on a Playback hands the stage's operation processor one task,
 * and that the task is told which playback it is about. Tasks are built by the ListenerSet stored
 * in the process-wide ValueHolder. Recorded implements all seven listener kinds and only stores
 * what it is given. Listeners returns a fresh Recorded labelled with its kind. The processor is
 * accepted::add, so tasks are collected in call order and never run. clearHandlers resets the
 * holder to null after every test, so the failure test sees no handlers whichever test runs first.
 */
package com.melririx.player.model.xml;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.fail;

import com.melririx.player.config.mapper.layout.FormXmlMapper;
import com.melririx.player.events.Task;
import com.melririx.player.events.ValueHolder;
import com.melririx.player.events.listener.CompositeListener;
import com.melririx.player.events.listener.ErrorListener;
import com.melririx.player.events.listener.ListenerSet;
import com.melririx.player.events.listener.ProgressListener;
import com.melririx.player.events.listener.SourceListener;
import com.melririx.player.events.listener.StateListener;
import com.melririx.player.events.listener.TrackListener;
import com.melririx.player.events.listener.VolumeListener;
import com.melririx.player.layout.Playback;
import com.melririx.player.layout.Stage;
import com.melririx.player.model.AbstractPlaylistEntry;
import com.melririx.player.data.binding.playlist.PlaylistBinder;

import java.util.ArrayList;
import java.util.List;

import org.junit.After;
import org.junit.Test;

/**
 * A transport operation on a playback reaches the stage's operation processor as the listener
 * task of its kind, told which playback (and entry) it is about.
 */
public class PlayPositionBindingTest {

    /** One task class for all seven listener kinds; it records what it was told. */
    static class Recorded implements VolumeListener, StateListener, SourceListener, CompositeListener,
            ErrorListener, TrackListener, ProgressListener {
        /**
         * The label set by Listeners, compared against the expected order.
         */
        final String kind;
        Playback playback;
        AbstractPlaylistEntry entry;

        Recorded(String kind) {
            this.kind = kind;
        }

        public void onEvent(Playback playback) {
            this.playback = playback;
        }

        public void onEntry(AbstractPlaylistEntry entry) {
            this.entry = entry;
        }

        /**
         * Empty on purpose: the tests only look at what a task was told, not at running it.
         */
        public void run() {
        }
    }

    static class Listeners implements ListenerSet {
        /**
         * Each getter returns a new Recorded, so every operation gets its own task object.
         */
        public VolumeListener getVolumeListener() { return new Recorded("volume"); }
        public StateListener getStateListener() { return new Recorded("state"); }
        public SourceListener getSourceListener() { return new Recorded("source"); }
        public CompositeListener getCompositeListener() { return new Recorded("composite"); }
        public ErrorListener getErrorListener() { return new Recorded("error"); }
        public TrackListener getTrackListener() { return new Recorded("track"); }
        public ProgressListener getProgressListener() { return new Recorded("progress"); }
    }

    /**
     * Filled by the operation processor in the order operations reach it.
     */
    private final List<Task> accepted = new ArrayList<Task>();

    @After
    public void clearHandlers() {
        // ValueHolder is a singleton, so a ListenerSet left in it would leak into the next test.
        ValueHolder.getInstance().setValue(null);
    }

    @Test
    public void eachOperationIsHandedToItsListener() {
        // Must be set before the playback operations below, since they build their tasks from the
        // holder.
        ValueHolder.getInstance().setValue(new Listeners());
        Stage stage = FormXmlMapper.createStage(null);
        // Replaces the processor with a collector, so each handed-over task is kept instead of
        // executed.
        stage.setOperationProcessor(accepted::add);
        Playback playback = FormXmlMapper.createPlayback(stage);
        stage.addPlayback(playback);
        AbstractPlaylistEntry entry = PlaylistBinder.createSampleEntry(null);

        playback.startPlayback();
        playback.stopPlayback();
        playback.pausePlayback();
        playback.resumePlayback();
        playback.stopAllPlayback();
        playback.releasePlayback();
        playback.setCurrentItemAt(entry);

        // The expected mapping is start to volume, stop to state, pause to source, resume to
        // progress, stopAll to track, release to error, and setCurrentItemAt to composite.
        String[] kinds = {"volume", "state", "source", "progress", "track", "error", "composite"};
        // Exactly one task per call: seven calls, seven tasks.
        assertEquals(kinds.length, accepted.size());
        for (int i = 0; i < kinds.length; i++) {
            Recorded task = (Recorded) accepted.get(i);
            assertEquals(kinds[i], task.kind);
            assertSame(playback, task.playback);
        }
        // Index 6 is the composite task from setCurrentItemAt, the only call that passes an entry.
        assertSame(entry, ((Recorded) accepted.get(6)).entry);
    }

    @Test
    public void anOperationBeforeTheStageControllerSetItsHandlersFails() {
        // No ListenerSet is set in this test, and the playback has no stage.
        Playback playback = FormXmlMapper.createPlayback(null);
        try {
            playback.pausePlayback();
            fail();
        } catch (RuntimeException e) {
            // The message is compared word for word.
            assertEquals("you have to set ModelOperationFactory before!", e.getMessage());
        }
    }
}
