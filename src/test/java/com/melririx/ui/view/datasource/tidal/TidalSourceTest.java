package com.melririx.ui.view.datasource.tidal;

import static org.junit.Assert.assertEquals;

import android.view.ViewGroup;
import android.widget.TextView;

import com.melririx.audio.core.codec.HostTracks;
import com.melririx.playback2.TidalConnector;
import com.melririx.player.R;
import com.melririx.player.layout.Playback;
import com.melririx.player.tidal.TidalTrack;
import com.melririx.player.ui.MelririxActivity;
import com.melririx.stubs.airplay.AirPlayReceiver;
import com.melririx.ui.MelririxApplication;
import com.melririx.ui.view.AppScreens;
import com.melririx.ui.view.datasource.tidal.music.TidalGenreSwitch;
import com.melririx.ui.view.datasource.tidal.music.TidalMusicListAdapter;
import com.melririx.ui.view.datasource.tidal.music.TidalMusicDataSourceView;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import standin.tidal.TidalApiServer;

/**
 * The TIDAL source opened from the sources page, against the TIDAL API stand-in on loopback:
 * login and the restored session, genres, search, an artist's albums, favourites, and tracks
 * played to the stand-in speaker.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = MelririxApplication.class)
public class TidalSourceTest {

    private TidalApiServer api;
    private MelririxActivity activity;
    private AbstractTidalDataSourceView view;
    private AirPlayReceiver receiver;

    @Before
    public void setUp() throws Exception {
        api = new TidalApiServer();
        System.setProperty("melririx.tidal.base", api.getBase());
        System.setProperty("melririx.tidal.images", api.getImages());
        newProcess();
    }

    @After
    public void tearDown() throws Exception {
        AppScreens.stopPlaybacks(activity);
        AppScreens.stop();
        api.stop();
        if (receiver != null) {
            receiver.close();
        }
    }

    @Test
    public void loginAndRestoredSession() throws Exception {
        view = AppScreens.openSource(activity, "TIDAL");
        assertEquals(activity.getString(R.string.TidalLogin), view.loginButton.getText());
        logIn(TidalApiServer.LOGINS[0][0], "wrong");
        assertEquals(activity.getString(R.string.TidalWrongCredentials), AppScreens.alert());
        logIn(TidalApiServer.LOGINS[0][0], TidalApiServer.LOGINS[0][1]);
        assertEquals(activity.getString(R.string.TidalLoginInfo), AppScreens.alert());
        AppScreens.await(() -> AppScreens.find(view, TidalLoginDialog.class) == null);
        AppScreens.await(() -> AppScreens.rows(view).equals(Arrays.asList("Blue Lantern", "Velvet Harbor")));
        assertEquals(activity.getString(R.string.TidalEditorialAndFriends), AppScreens.tabs(view).get(4));

        // the next start of the app finds the session it saved
        AppScreens.stop();
        newProcess();
        view = AppScreens.openSource(activity, "TIDAL");
        assertEquals(activity.getString(R.string.TidalArtists), AppScreens.selectedTab(view));
        AppScreens.await(() -> AppScreens.rows(view).equals(Arrays.asList("Blue Lantern", "Velvet Harbor")));
        // the status page offers the step above the user's subscription (HIFI)
        AppScreens.tab(view, R.string.TidalEditorialAndFriends);
        AppScreens.tapRow(view, activity.getString(R.string.TidalHelpStatus));
        AppScreens.await(() -> activity.getString(R.string.TidalUpgradeToProfessional).contentEquals(view.accountButton.getText()));
    }

    @Test
    public void genresAndSearchListTheirItems() throws Exception {
        openLoggedIn();
        AppScreens.tab(view, R.string.TidalEditorialAndFriends);
        AppScreens.tapRow(view, activity.getString(R.string.TidalTracks));
        AppScreens.tapRow(view, activity.getString(R.string.TidalByGenre));
        // the genre switch shows the genres, and the list the tracks of the first
        TidalGenreSwitch genres = AppScreens.find(activity.getViewController().getDialogView(), TidalGenreSwitch.class);
        AppScreens.await(() -> labels(genres).equals(Arrays.asList("Jazz", "Pop", "Rock")));
        AppScreens.await(() -> AppScreens.rows(view).size() == 12 && AppScreens.rows(view).get(0).equals("Falling Roads"));
        AppScreens.tap(AppScreens.withText((ViewGroup) genres.getChildAt(0), "Rock"), genres);
        AppScreens.await(() -> AppScreens.rows(view).size() == 12 && AppScreens.rows(view).get(0).equals("Falling Hearts"));

        AppScreens.tab(view, R.string.TidalTracks);
        AppScreens.search(activity, "golden");
        AppScreens.await(() -> AppScreens.rows(view).equals(Arrays.asList("Golden Rain", "Golden Hearts", "Golden Roads",
                "Golden Skies", "Golden Echo", "Golden Fire")));
    }

    @Test
    public void artistOpensWithItsAlbums() throws Exception {
        openLoggedIn();
        AppScreens.tapRow(view, "Velvet Harbor");
        AppScreens.await(() -> AppScreens.rows(view).equals(Arrays.asList("First Light", "Open Water")));
        assertEquals(activity.getString(R.string.TidalAlbums), AppScreens.selectedTab(view));
    }

    @Test
    public void playlistsSettleWhenTheUsersPlaylistsFail() throws Exception {
        openLoggedIn();
        AppScreens.tab(view, R.string.TidalPlaylists);
        AppScreens.await(() -> AppScreens.rows(view).equals(Arrays.asList("Pop Essentials", "Road Trip")));
        AppScreens.tab(view, R.string.TidalTracks);
        AppScreens.await(() -> AppScreens.rows(view).equals(Arrays.asList("Falling Rain", "Golden Hearts")));
        // the service restarted and forgot the session: the user's requests answer 401
        api.stop();
        api = new TidalApiServer();
        System.setProperty("melririx.tidal.base", api.getBase());
        System.setProperty("melririx.tidal.images", api.getImages());
        // the own playlists fail, the favourite one is known: the loading row gives way to it
        AppScreens.tab(view, R.string.TidalPlaylists);
        AppScreens.await(() -> AppScreens.rows(view).equals(Arrays.asList("Pop Essentials")));
    }

    @Test
    public void favouriteIsAddedAndRemoved() throws Exception {
        openLoggedIn();
        AppScreens.tab(view, R.string.TidalTracks);
        AppScreens.favouriteComesAndGoes(activity, view);
    }

    @Test
    public void favouriteRemovedAtTheTopLeavesTheListToTheUiThread() throws Exception {
        openLoggedIn();
        AppScreens.tab(view, R.string.TidalTracks);
        AppScreens.await(() -> AppScreens.rows(view).equals(Arrays.asList("Falling Rain", "Golden Hearts")));
        Field entries = TidalMusicListAdapter.class.getDeclaredField("entries");
        entries.setAccessible(true);
        AppScreens.toggleFavourite(view, "Falling Rain");
        // the toggle's thread done with the UI thread not run meanwhile: the list it reads is as it was
        join("ItemResolveThread");
        assertEquals(2, ((List<?>) entries.get(view.getViewAdapter())).size());
        AppScreens.await(() -> AppScreens.rows(view).equals(Arrays.asList("Golden Hearts")));
    }

    @Test
    public void trackPlaysToTheSpeaker() throws Exception {
        placeSpeaker();
        openLoggedIn();
        AppScreens.tab(view, R.string.TidalTracks);
        AppScreens.await(() -> AppScreens.rows(view).contains("Falling Rain"));
        AppScreens.tapRow(view, "Falling Rain");
        activity.getViewController().getDialogView().findViewById(R.id.play_button).performClick();
        AppScreens.idle(1000);

        Playback playback = AppScreens.playsToTheSpeaker(activity, receiver);
        assertEquals("Falling Rain", ((TidalTrack) playback.getCurrentItem()).getTitle());
    }

    @Test
    public void trackWithoutStreamIsSkipped() throws Exception {
        placeSpeaker();
        openLoggedIn();
        AppScreens.tab(view, R.string.TidalTracks);
        AppScreens.await(() -> AppScreens.rows(view).equals(Arrays.asList("Falling Rain", "Golden Hearts")));
        // nothing selected: play takes all the tracks shown
        activity.getViewController().getDialogView().findViewById(R.id.play_button).performClick();
        AppScreens.idle(1000);
        Playback playback = activity.getCurrentStage().getPlaybacks().get(0);
        assertEquals(2, playback.getPlaylist().getEntries().size());
        // the first is a track the service no longer has: it gives no stream URL
        ((TidalTrack) playback.getPlaylist().getEntries().get(0)).setIdText("9999");

        AppScreens.playsToTheSpeaker(activity, receiver);
        assertEquals("Golden Hearts", ((TidalTrack) playback.getCurrentItem()).getTitle());
    }

    // ------------------------------------------------------------------------------------------

    /** What a new process has: no connector yet, an empty navigation stack; then the app started. */
    private void newProcess() throws Exception {
        Field instance = TidalConnector.class.getDeclaredField("instance");
        instance.setAccessible(true);
        instance.set(null, null);
        TidalMusicDataSourceView.startAuthCheck();
        AbstractTidalDataSourceView.autoLoginEnabled = true;
        activity = AppScreens.start();
    }

    /** The stand-in speaker on the stage, and the audio of the stand-in's tracks as the host decodes it. */
    private void placeSpeaker() throws Exception {
        receiver = new AirPlayReceiver(null, false);
        AppScreens.placeSpeaker(activity, receiver);
        String media = api.getBase().replaceAll("/v1$", "") + "/media/";
        for (int id = 3000; id < 3036; id++) {
            HostTracks.register(media + id, 44100, 2, HostTracks.ramp(30 * 44100));
        }
    }

    /** Opened, logged in, and the favourites of the user loaded. */
    private void openLoggedIn() throws Exception {
        view = AppScreens.openSource(activity, "TIDAL");
        logIn(TidalApiServer.LOGINS[0][0], TidalApiServer.LOGINS[0][1]);
        assertEquals(activity.getString(R.string.TidalLoginInfo), AppScreens.alert());
        // the login form closes after a moment; the artists tab shows the favourites
        AppScreens.await(() -> AppScreens.find(view, TidalLoginDialog.class) == null);
        AppScreens.await(() -> AppScreens.rows(view).equals(Arrays.asList("Blue Lantern", "Velvet Harbor")));
    }

    /** Waits for the app's running threads of the class to end, without running the main looper. */
    private static void join(String threadClass) throws InterruptedException {
        for (Thread thread : Thread.getAllStackTraces().keySet()) {
            if (thread.getClass().getSimpleName().equals(threadClass)) {
                thread.join();
            }
        }
    }

    /** The login button of the help page, then the login form filled in and sent. */
    private void logIn(String username, String password) throws Exception {
        TidalLoginDialog dialog = AppScreens.find(view, TidalLoginDialog.class);
        if (dialog == null) {
            view.loginButton.performClick();
            AppScreens.idle(500);
            dialog = AppScreens.find(view, TidalLoginDialog.class);
        }
        AppScreens.submit(dialog, activity.getString(R.string.TidalLogin), username, password);
    }

    private static List<String> labels(TidalGenreSwitch genres) {
        List<String> labels = new ArrayList<String>();
        ViewGroup tabs = (ViewGroup) genres.getChildAt(0);
        for (int i = 0; tabs != null && i < tabs.getChildCount(); i++) {
            labels.add(String.valueOf(AppScreens.find(tabs.getChildAt(i), TextView.class).getText()));
        }
        return labels;
    }
}
