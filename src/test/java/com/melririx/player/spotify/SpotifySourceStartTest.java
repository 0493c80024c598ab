/*
 * Writes a settings file holding a Spotify source and a Spotify track as melririx.xml in the app's
 * files folder. It then launches the host and runs the main looper until idle. The test checks the
 * model the start loaded, found in the static AbstractPlaybackService.model: no source may be a
 * SpotifyDataSource, while the playlist still holds the track with its title. tearDown ends the
 * host process after every test.
 */
package com.melririx.player.spotify;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.melririx.playback.AbstractPlaybackService;
import com.melririx.player.config.AirSuiteModel;
import com.melririx.player.config2.PlayerXmlFactory;
import com.melririx.player.core.persistence.ComponentSerializer;
import com.melririx.player.media.model.DataSources;
import com.melririx.player.model.AbstractPlaylistEntry;
import com.melririx.player.model.Playlist;
import com.melririx.player.xml.binding.source.media.table.TableBinder;
import com.melririx.ui.MelririxApplication;
import com.melririx.ui.app.AppHost;

import java.io.File;
import java.io.FileOutputStream;
import java.io.OutputStream;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

/** The start with a settings file of an earlier version that holds the Spotify source (MainActivity.initUnusedSource). */
@RunWith(RobolectricTestRunner.class)
@Config(application = MelririxApplication.class)
public class SpotifySourceStartTest {

    @After
    public void tearDown() {
        // Ends what launch started, so the next test starts without it.
        AppHost.endProcess();
    }

    @Test
    public void startRemovesTheSpotifySourceAndKeepsItsTrack() throws Exception {
        // Created before the settings file is written, but launched only after it exists.
        AppHost host = new AppHost();
        AirSuiteModel model = PlayerXmlFactory.create(null);
        model.createConfiguration();
        model.getConfiguration().createDevices();
        model.getConfiguration().createUnusedDevices();
        model.createStages();
        DataSources sources = model.getConfiguration().createSources();
        SpotifyDataSource source = TableBinder.createDataSource(sources);
        source.setGenre("pop");
        sources.addDataSource(source);
        model.createPlaylists();
        Playlist playlist = model.getPlaylists().createPlaylist();
        SpotifyTrack track = TableBinder.createTrack(playlist);
        track.setTitleText("Song");
        playlist.addEntry(track);
        // Written into the files folder under the name the start is expected to read.
        try (OutputStream out = new FileOutputStream(new File(RuntimeEnvironment.getApplication().getFilesDir(), "melririx.xml"))) {
            new ComponentSerializer().write(model, out);
        }

        host.launch();
        // Runs the main-thread work queued by launch, so loading is finished before the checks.
        shadowOf(Looper.getMainLooper()).idle();

        // Every source is checked, so a Spotify source anywhere in the list fails the test.
        for (Object loaded : AbstractPlaybackService.model.getConfiguration().getSources().getDataSources()) {
            assertFalse(loaded instanceof SpotifyDataSource);
        }
        // The first entry of the first playlist is the track written above.
        AbstractPlaylistEntry entry = AbstractPlaybackService.model.getPlaylists().getPlaylists().get(0).getEntries().get(0);
        assertTrue(entry instanceof SpotifyTrack);
        assertEquals("Song", ((SpotifyTrack) entry).getTitleText());
    }
}
