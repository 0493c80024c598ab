/*
 * Robolectric tests of the Deezer Music and Deezer Radio sources against a DeezerApiServer on
 * loopback, whose base URL reaches the app through the melririx.deezer.base system property. setUp
 * clears the connector singleton and re-checks both views' login status so each test starts logged
 * out, then starts the activity. Tests log in through the help page's account button and the login
 * dialog, move between tabs and rows, and wait on AppScreens.rows for the lists the server
 * returns. The play tests register audio for the server's media URLs, place an AirPlayReceiver on
 * the stage and check the current item of the playback that reaches it.
 */
package com.melririx.ui.view.datasource.deezer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;

import com.melririx.audio.core.codec.HostTracks;
import com.melririx.deezer.DeezerConnector;
import com.melririx.player.R;
import com.melririx.player.deezer.DeezerTrack;
import com.melririx.player.deezer.Radio;
import com.melririx.player.layout.Playback;
import com.melririx.player.ui.MelririxActivity;
import com.melririx.stubs.airplay.AirPlayReceiver;
import com.melririx.ui.MelririxApplication;
import com.melririx.ui.view.AppScreens;
import com.melririx.ui.view.datasource.deezer.music.DeezerMusicAdapter;
import com.melririx.ui.view.datasource.deezer.music.DeezerMusicDataSourceView;
import com.melririx.ui.view.datasource.deezer.radio.DeezerRadioDataSourceView;

import java.lang.reflect.Field;
import java.util.Arrays;
import java.util.List;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import standin.deezer.DeezerApiServer;

/**
 * The Deezer Music and Deezer Radio sources opened from the sources pages, against the Deezer API
 * stand-in on loopback: login, charts, search, an artist's albums, a genre's radios, favourites,
 * and a track and a radio played to the stand-in speaker.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = MelririxApplication.class)
public class DeezerSourceTest {

    private DeezerApiServer api;
    private MelririxActivity activity;
    private AbstractDeezerDataSourceView view;
    private AirPlayReceiver receiver;

    @Before
    public void setUp() throws Exception {
        api = new DeezerApiServer();
        // Set before the activity starts, so requests made from then on go to this server.
        System.setProperty("melririx.deezer.base", api.getBase());
        // what a new process has: no connector yet, empty navigation stacks
        Field instance = DeezerConnector.class.getDeclaredField("instance");
        instance.setAccessible(true);
        // set(null, null) clears the static instance, so a connector logged in by an earlier test
        // is not reused.
        instance.set(null, null);
        // Runs after the connector is cleared, so both source views check their login against the
        // cleared state.
        DeezerMusicDataSourceView.checkLoginStatus();
        DeezerRadioDataSourceView.checkLoginStatus();
        activity = AppScreens.start();
    }

    @After
    public void tearDown() throws Exception {
        // Playbacks are stopped first, while the API server still answers.
        AppScreens.stopPlaybacks(activity);
        AppScreens.stop();
        api.stop();
        if (receiver != null) {
            receiver.close();
        }
    }

    @Test
    public void loginSucceedsAndWrongPasswordFails() throws Exception {
        view = AppScreens.openSource(activity, "Deezer Music");
        // Logged out, the account button offers login.
        assertEquals(activity.getString(R.string.DeezerLogin), view.accountButton.getText());

        // The first known email with a wrong password.
        logIn(DeezerApiServer.LOGINS[0][0], "wrong");
        assertEquals(activity.getString(R.string.DeezerWrongCredentials), AppScreens.alert());
        // The login dialog stays open after the failure, so the next logIn reuses it instead of
        // clicking the account button again.
        assertNotNull(AppScreens.find(view, DeezerLoginDialog.class));

        logIn(DeezerApiServer.LOGINS[0][0], DeezerApiServer.LOGINS[0][1]);
        assertEquals(activity.getString(R.string.DeezerLoginInfo), AppScreens.alert());
        // the user's playlists, and the editorial tab in place of the help
        AppScreens.await(() -> AppScreens.rows(view).equals(Arrays.asList("Quiet Evening", "Road Trip")));
        // Once logged in, tab index 4 holds the editorial tab.
        assertEquals(activity.getString(R.string.DeezerEditorialAndFriends), AppScreens.tabs(view).get(4));
    }

    @Test
    public void chartsAndSearchListTheirItems() throws Exception {
        openLoggedIn("Deezer Music");
        AppScreens.tab(view, R.string.DeezerEditorialAndFriends);
        AppScreens.tapRow(view, activity.getString(R.string.DeezerTopCharts));
        // a page of the chart of all genres, best ranked first
        AppScreens.await(() -> AppScreens.rows(view).size() == 25);
        assertEquals(Arrays.asList("Golden Skies", "Silent Hearts", "Electric Echo"), AppScreens.rows(view).subList(0, 3));
        // The chart opens on the tracks tab.
        assertEquals(activity.getString(R.string.DeezerTracks), AppScreens.selectedTab(view));

        AppScreens.tab(view, R.string.DeezerTracks);
        AppScreens.search(activity, "golden");
        // Six matches for the query, in the order the server returns them.
        AppScreens.await(() -> AppScreens.rows(view).equals(Arrays.asList("Golden Rain", "Golden Hearts", "Golden Roads",
                "Golden Skies", "Golden Echo", "Golden Fire")));
    }

    @Test
    public void artistOpensWithItsAlbums() throws Exception {
        openLoggedIn("Deezer Music");
        AppScreens.tab(view, R.string.DeezerArtists);
        // Logged in, the artists tab lists the user's two artists.
        AppScreens.await(() -> AppScreens.rows(view).equals(Arrays.asList("Blue Lantern", "Velvet Harbor")));
        AppScreens.tapRow(view, "Velvet Harbor");
        AppScreens.await(() -> AppScreens.rows(view).equals(Arrays.asList("First Light", "Open Water")));
        // Opening an artist switches to the albums tab.
        assertEquals(activity.getString(R.string.DeezerAlbums), AppScreens.selectedTab(view));
    }

    @Test
    public void radioGenreListsItsRadios() throws Exception {
        openRadioLoggedIn();
        AppScreens.tab(view, R.string.DeezerRadioGenre);
        AppScreens.await(() -> AppScreens.rows(view).equals(Arrays.asList("Jazz", "Pop", "Rock")));
        AppScreens.tapRow(view, "Rock");
        AppScreens.await(() -> AppScreens.rows(view).equals(Arrays.asList("Rock Discoveries", "Rock Hits")));
        // Opening a genre switches to the radio station tab.
        assertEquals(activity.getString(R.string.DeezerRadioStation), AppScreens.selectedTab(view));
    }

    @Test
    public void radioArtistSearchChangedWhileLoadingListsOnlyTheNewMatches() throws Exception {
        openRadioLoggedIn();
        AppScreens.tab(view, R.string.DeezerRadioArtist);
        // the stand-in answers neither search until the second is typed
        synchronized (api) {
            AppScreens.search(activity, "velvet");
            AppScreens.search(activity, "blue");
        }
        AppScreens.await(() -> AppScreens.rows(view).contains("Blue Lantern"));
        // After Blue Lantern appears, a further 2 s idle gives the older velvet reply time to
        // arrive; the list must still hold only Blue Lantern.
        AppScreens.idle(2000);
        assertEquals(Arrays.asList("Blue Lantern"), AppScreens.rows(view));
    }

    @Test
    public void radioLeftOnGenreLoggedOutListsGenresAfterLogin() throws Exception {
        // Left on the genre tab while logged out, then closed with that tab still selected.
        view = AppScreens.openSource(activity, "Deezer Radio");
        AppScreens.tab(view, R.string.DeezerRadioGenre);
        close();
        openRadioLoggedIn();
        AppScreens.tab(view, R.string.DeezerRadioGenre);
        AppScreens.await(() -> AppScreens.rows(view).equals(Arrays.asList("Jazz", "Pop", "Rock")));
    }

    @Test
    public void musicSeenLoggedOutListsArtistsAfterLoginOnTheRadioHelpPage() throws Exception {
        // Music is seen logged out, then the login happens on Radio's help page.
        view = AppScreens.openSource(activity, "Deezer Music");
        close();
        openLoggedIn("Deezer Radio");
        close();
        view = AppScreens.openSource(activity, "Deezer Music");
        // Reopened, Music must list the artists without a new login.
        AppScreens.await(() -> AppScreens.rows(view).equals(Arrays.asList("Blue Lantern", "Velvet Harbor")));
    }

    @Test
    public void trackAddedToFavouritesShowsAndIsGoneAfterRemoval() throws Exception {
        openLoggedIn("Deezer Music");
        AppScreens.tab(view, R.string.DeezerTracks);
        AppScreens.favouriteComesAndGoes(activity, view);
    }

    @Test
    public void favouriteRemovedAtTheTopLeavesTheListToTheUiThread() throws Exception {
        openLoggedIn("Deezer Music");
        AppScreens.tab(view, R.string.DeezerTracks);
        AppScreens.await(() -> AppScreens.rows(view).equals(Arrays.asList("Falling Rain", "Golden Hearts")));
        // items is the adapter's private list, read by reflection so its contents can be seen
        // before the UI thread runs.
        Field items = DeezerMusicAdapter.class.getDeclaredField("items");
        items.setAccessible(true);
        AppScreens.toggleFavourite(view, "Falling Rain");
        // the toggle's thread done with the UI thread not run meanwhile: the list it reads is as it was
        join("MediaItemLoadThread");
        // Still two entries: the removal has not reached the adapter, because no main-looper work
        // ran since the toggle.
        assertEquals(2, ((List<?>) items.get(view.getViewAdapter())).size());
        // Waiting here runs the posted update that drops Falling Rain.
        AppScreens.await(() -> AppScreens.rows(view).equals(Arrays.asList("Golden Hearts")));
    }

    @Test
    public void trackPlaysToTheSpeaker() throws Exception {
        placeSpeaker();
        openLoggedIn("Deezer Music");
        AppScreens.tab(view, R.string.DeezerTracks);
        AppScreens.await(() -> AppScreens.rows(view).contains("Falling Rain"));
        AppScreens.tapRow(view, "Falling Rain");
        activity.getViewController().getDialogView().findViewById(R.id.play_button).performClick();
        AppScreens.idle(1000);

        Playback playback = AppScreens.playsToTheSpeaker(activity, receiver);
        // The current item of a track playback is a DeezerTrack.
        assertEquals("Falling Rain", ((DeezerTrack) playback.getCurrentItem()).getTitle());
    }

    @Test
    public void radioPlaysToTheSpeaker() throws Exception {
        placeSpeaker();
        openRadioLoggedIn();
        AppScreens.tab(view, R.string.DeezerRadioGenre);
        AppScreens.await(() -> AppScreens.rows(view).contains("Rock"));
        AppScreens.tapRow(view, "Rock");
        AppScreens.await(() -> AppScreens.rows(view).contains("Rock Hits"));
        // Tapping a radio starts playback with no press of the play button.
        AppScreens.tapRow(view, "Rock Hits");

        Playback playback = AppScreens.playsToTheSpeaker(activity, receiver);
        Radio radio = (Radio) playback.getCurrentItem();
        assertEquals("Rock Hits", radio.getTitle());
        // A radio that is playing has a current track.
        assertNotNull(radio.getCurrentTrack());
    }

    // ------------------------------------------------------------------------------------------

    /** The stand-in speaker on the stage, and the audio of the stand-in's tracks as the host decodes it. */
    private void placeSpeaker() throws Exception {
        receiver = new AirPlayReceiver(null, false);
        AppScreens.placeSpeaker(activity, receiver);
        // Registers 36 URLs, ids 3000 to 3035, under the server's /media path, each with the same
        // parameters and ramp.
        for (int id = 3000; id < 3036; id++) {
            HostTracks.register(api.getBase() + "/media/" + id + ".mp3", 44100, 2, HostTracks.ramp(30 * 44100));
        }
    }

    private void openLoggedIn(String label) throws Exception {
        view = AppScreens.openSource(activity, label);
        // LOGINS[0] is the first email and password pair the server accepts.
        logIn(DeezerApiServer.LOGINS[0][0], DeezerApiServer.LOGINS[0][1]);
        // Any alert text other than the login info fails the calling test here.
        assertEquals(activity.getString(R.string.DeezerLoginInfo), AppScreens.alert());
    }

    /** Logged in on Deezer Music, which is closed again; then Deezer Radio opened. */
    private void openRadioLoggedIn() throws Exception {
        // The login made on Music is expected to carry over to Radio.
        openLoggedIn("Deezer Music");
        close();
        view = AppScreens.openSource(activity, "Deezer Radio");
    }

    /** Waits for the app's running threads of the class to end, without running the main looper. */
    private static void join(String threadClass) throws InterruptedException {
        // Matches threads by the simple name of their class, not the thread name; join has no
        // timeout, so a thread that never ends blocks the test.
        for (Thread thread : Thread.getAllStackTraces().keySet()) {
            if (thread.getClass().getSimpleName().equals(threadClass)) {
                thread.join();
            }
        }
    }

    /** The open source closed, as its close button does. */
    private void close() throws InterruptedException {
        // Hides the open source through the view controller, then idles so the close completes.
        activity.getViewController().hide();
        AppScreens.idle(1000);
    }

    /** The account button of the help page, then the login form filled in and sent. */
    private void logIn(String email, String password) throws Exception {
        DeezerLoginDialog dialog = AppScreens.find(view, DeezerLoginDialog.class);
        // A dialog left open by a failed login is reused; only when none is shown is the account
        // button clicked to open it.
        if (dialog == null) {
            view.accountButton.performClick();
            AppScreens.idle(500);
            dialog = AppScreens.find(view, DeezerLoginDialog.class);
        }
        // Sends the form through the button labelled with the login string.
        AppScreens.submit(dialog, activity.getString(R.string.DeezerLogin), email, password);
    }
}
