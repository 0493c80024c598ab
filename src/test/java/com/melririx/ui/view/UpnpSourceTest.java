/*
 * Robolectric tests of the media server source, checked through the rows the server's folders and
 * tracks produce. setUp clears UpnpDataSourceView's static navigation stack, starts a MediaServer
 * and then the activity. Each test opens the source through open(), which dismisses the help alert
 * shown for an unconfigured source and waits until the server is the only row. Tests then tap rows
 * and wait on AppScreens.rows for the lists the server returns, and the play tests press the
 * select bar's play button and inspect the stage's playbacks. tearDown stops playbacks, releases
 * the UPnP controller, stops the screens and server, and closes the receiver only where a test
 * made one.
 */
package com.melririx.ui.view;

import static org.junit.Assert.assertEquals;

import android.widget.ListView;

import com.melririx.audio.core.codec.HostTracks;
import com.melririx.player.R;
import com.melririx.player.layout.Playback;
import com.melririx.player.model.UpnpItem;
import com.melririx.player.ui.MelririxActivity;
import com.melririx.player.upnp.UpnpDataSource;
import com.melririx.stubs.airplay.AirPlayReceiver;
import com.melririx.ui.MelririxApplication;
import com.melririx.ui.view.datasource.upnp.UpnpDataSourceView;

import app.model.value.BooleanValue;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.jupnp.support.model.item.MusicTrack;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowAlertDialog;

import standin.upnp.MediaServer;

/**
 * The Media Server source opened from the sources page, with the stand-in media server on the
 * network: the server listed, its folders browsed and searched, and its tracks played to the
 * stand-in speaker.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = MelririxApplication.class)
public class UpnpSourceTest {

    private MediaServer server;
    private AirPlayReceiver receiver;
    private MelririxActivity activity;
    private UpnpDataSourceView view;

    @Before
    public void setUp() throws Exception {
        // stackItems is static, so without clearing it a folder path entered in one test would
        // still be open when the next test starts; get(null) reads the static value.
        Field stack = UpnpDataSourceView.class.getDeclaredField("stackItems");
        stack.setAccessible(true);
        ((List<?>) stack.get(null)).clear();
        server = new MediaServer();
        activity = AppScreens.start();
    }

    @After
    public void tearDown() throws Exception {
        AppScreens.stopPlaybacks(activity);
        // Released while the activity is still running, before AppScreens.stop.
        activity.getUpnpController().release(activity);
        AppScreens.stop();
        server.stop();
        // receiver stays null in tests that play to no speaker.
        if (receiver != null) {
            receiver.close();
        }
    }

    @Test
    public void serverIsListedAndItsFoldersBrowsed() throws Exception {
        open();
        AppScreens.tapRow(view, MediaServer.FRIENDLY_NAME);
        // The server's top level: exactly these two folders, in this order.
        AppScreens.await(() -> AppScreens.rows(view).equals(Arrays.asList("Jazz", "Rock")));
        AppScreens.tapRow(view, "Jazz");
        AppScreens.await(() -> AppScreens.rows(view).equals(Arrays.asList("Blue Hours", "Night Harbour")));
    }

    @Test
    public void folderOfAServerGoneSaysNoMusicFound() throws Exception {
        open();
        AppScreens.tapRow(view, MediaServer.FRIENDLY_NAME);
        AppScreens.await(() -> AppScreens.rows(view).equals(Arrays.asList("Jazz", "Rock")));
        // the server goes off the network, and the app lets go of it, before its folder is opened
        server.stop();
        // Waits until the view holds no devices, so the tap below opens a folder of a server the
        // app has dropped.
        AppScreens.await(() -> view.getAllDevices().isEmpty());
        AppScreens.tapRow(view, "Jazz");
        // The source then shows a single row with the no-music text.
        AppScreens.await(() -> AppScreens.rows(view).equals(Arrays.asList("No music found")));
    }

    @Test
    public void searchFindsATrackByTitle() throws Exception {
        // the source's setting "search with the media server"
        open();
        UpnpDataSource source = (UpnpDataSource) view.getMelririxModelPart();
        // Turned on before entering the server, so the search below uses the server's own search.
        source.setSearchUsingMediaServerSearchCapability(new BooleanValue(source, true));
        AppScreens.tapRow(view, MediaServer.FRIENDLY_NAME);
        AppScreens.await(() -> AppScreens.rows(view).equals(Arrays.asList("Jazz", "Rock")));
        AppScreens.search(activity, "silver echo");
        // The lowercase query must still match the title Silver Echo.
        AppScreens.await(() -> AppScreens.rows(view).equals(Arrays.asList("Silver Echo")));
    }

    @Test
    public void trackPlaysToTheSpeaker() throws Exception {
        receiver = new AirPlayReceiver(null, false);
        AppScreens.placeSpeaker(activity, receiver);
        openAlbum();
        // The first row of the album is a jupnp MusicTrack; its first resource value is the URL
        // the app will fetch, registered next with HostTracks.
        String url = ((MusicTrack) ((ListView) view.getCurrentView()).getItemAtPosition(0)).getFirstResource().getValue();
        // the track's MP3, as the host decodes it
        HostTracks.register(url, 44100, 2, HostTracks.ramp(30 * 44100));

        // Selecting one row limits play to that track.
        AppScreens.tapRow(view, "Velvet Light");
        play();
        // Returns the playback once the receiver gets audio; its playlist must hold only the
        // selected track.
        Playback playback = AppScreens.playsToTheSpeaker(activity, receiver);
        assertEquals(Arrays.asList("Velvet Light"), titles(playback));
    }

    @Test
    public void unconfiguredSourcePlaysTheFirstTwoOfThreeTracks() throws Exception {
        openAlbum();
        // with nothing selected, play takes all three tracks of the album
        play();
        // With no row selected, one playback is expected, holding only the first two of the
        // album's three tracks.
        assertEquals(1, activity.getCurrentStage().getPlaybacks().size());
        assertEquals(Arrays.asList("Velvet Light", "Velvet River"), titles(activity.getCurrentStage().getPlaybacks().get(0)));
    }

    // ------------------------------------------------------------------------------------------

    private void open() throws Exception {
        // Media Server is the source's label on the sources page.
        view = AppScreens.openSource(activity, "Media Server");
        // an unconfigured source says so and opens its help, which back closes
        AppScreens.await(() -> ShadowAlertDialog.getLatestAlertDialog() != null);
        ShadowAlertDialog.getLatestAlertDialog().dismiss();
        // Back closes the help page, so the server list shows.
        view.handleBack();
        AppScreens.await(() -> AppScreens.rows(view).equals(Arrays.asList(MediaServer.FRIENDLY_NAME)));
    }

    private void openAlbum() throws Exception {
        open();
        AppScreens.tapRow(view, MediaServer.FRIENDLY_NAME);
        // contains waits for the Jazz row without fixing the whole list.
        AppScreens.await(() -> AppScreens.rows(view).contains("Jazz"));
        AppScreens.tapRow(view, "Jazz");
        AppScreens.await(() -> AppScreens.rows(view).contains("Night Harbour"));
        AppScreens.tapRow(view, "Night Harbour");
        // The album's three tracks, in server order.
        AppScreens.await(() -> AppScreens.rows(view).equals(Arrays.asList("Velvet Light", "Velvet River", "Velvet Echo")));
    }

    /** The select bar's play button. */
    private void play() throws Exception {
        // The play button lives in the view controller's dialog view, not in the source view.
        activity.getViewController().getDialogView().findViewById(R.id.play_button).performClick();
        AppScreens.idle(1000);
    }

    /**
     * Every playlist entry is cast to UpnpItem, so a playback holding another kind of entry throws
     * ClassCastException here.
     */
    private static List<String> titles(Playback playback) {
        List<String> titles = new ArrayList<String>();
        for (Object entry : playback.getPlaylist().getEntries()) {
            titles.add(((UpnpItem) entry).getTitle());
        }
        return titles;
    }
}
