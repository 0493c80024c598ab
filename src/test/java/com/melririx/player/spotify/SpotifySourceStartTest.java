package com.melririx.player.spotify;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.os.Looper;

import com.melririx.playback.AbstractPlaybackService;
import com.melririx.playback.MelririxPlaybackService;
import com.melririx.player.config.AirSuiteModel;
import com.melririx.player.config2.PlayerXmlFactory;
import com.melririx.player.core.persistence.ComponentSerializer;
import com.melririx.player.media.model.DataSources;
import com.melririx.player.model.AbstractPlaylistEntry;
import com.melririx.player.model.Playlist;
import com.melririx.player.ui.MelririxActivity;
import com.melririx.player.xml.binding.source.media.table.TableBinder;
import com.melririx.ui.MelririxApplication;

import java.io.File;
import java.io.FileOutputStream;
import java.io.OutputStream;
import java.net.InetAddress;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowWifiInfo;

/** The start with a settings file of an earlier version that holds the Spotify source (MainActivity.initUnusedSource). */
@RunWith(RobolectricTestRunner.class)
@Config(application = MelririxApplication.class)
public class SpotifySourceStartTest {

    @Before
    public void wifiOnLoopback() throws Exception {
        Context context = RuntimeEnvironment.getApplication();
        WifiInfo info = ShadowWifiInfo.newInstance();
        shadowOf(info).setInetAddress(InetAddress.getByName("127.0.0.1"));
        shadowOf((WifiManager) context.getSystemService(Context.WIFI_SERVICE)).setConnectionInfo(info);
        MelririxPlaybackService service = Robolectric.buildService(MelririxPlaybackService.class).create().get();
        shadowOf(RuntimeEnvironment.getApplication()).setComponentNameAndServiceForBindService(
                new ComponentName(context, MelririxPlaybackService.class), service.onBind(new Intent()));
    }

    /** The model stays in the process (as between activities); the next test starts from its own file. */
    @After
    public void forgetModel() {
        AbstractPlaybackService.player = null;
    }

    @Test
    public void startRemovesTheSpotifySourceAndKeepsItsTrack() throws Exception {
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
        try (OutputStream out = new FileOutputStream(new File(RuntimeEnvironment.getApplication().getFilesDir(), "melririx.xml"))) {
            new ComponentSerializer().write(model, out);
        }
        AbstractPlaybackService.player = null;

        Robolectric.buildActivity(MelririxActivity.class).setup();
        shadowOf(Looper.getMainLooper()).idle();

        for (Object loaded : AbstractPlaybackService.player.getConfiguration().getSources().getDataSources()) {
            assertFalse(loaded instanceof SpotifyDataSource);
        }
        AbstractPlaylistEntry entry = AbstractPlaybackService.player.getPlaylists().getPlaylists().get(0).getEntries().get(0);
        assertTrue(entry instanceof SpotifyTrack);
        assertEquals("Song", ((SpotifyTrack) entry).getTitleText());
    }
}
