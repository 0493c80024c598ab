package com.melririx.ui.view.datasource.tidal;

import static org.junit.Assert.assertEquals;

import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import com.melririx.playback2.TidalConnector;
import com.melririx.player.R;
import com.melririx.player.layout.Playback;
import com.melririx.player.tidal.TidalTrack;
import com.melririx.player.ui.MelririxActivity;
import com.melririx.ui.MelririxApplication;
import com.melririx.ui.view.AppScreens;
import com.melririx.ui.view.datasource.SourceScreen;
import com.melririx.ui.view.datasource.tidal.music.TidalGenreSwitch;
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
import org.robolectric.shadows.ShadowAlertDialog;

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
    private SourceScreen screen;

    @Before
    public void setUp() throws Exception {
        api = new TidalApiServer();
        System.setProperty("melririx.tidal.base", api.getBase());
        System.setProperty("melririx.tidal.images", api.getImages());
        newProcess();
    }

    @After
    public void tearDown() throws Exception {
        screen.close();
        AppScreens.stop();
        api.stop();
    }

    @Test
    public void loginAndRestoredSession() throws Exception {
        screen.open("TIDAL");
        assertEquals(activity.getString(R.string.TidalLogin), ((AbstractTidalDataSourceView) screen.view).loginButton.getText());
        logIn(TidalApiServer.LOGINS[0][0], "wrong");
        assertEquals(activity.getString(R.string.TidalWrongCredentials), SourceScreen.alert());
        logIn(TidalApiServer.LOGINS[0][0], TidalApiServer.LOGINS[0][1]);
        assertEquals(activity.getString(R.string.TidalLoginInfo), SourceScreen.alert());
        AppScreens.await(() -> AppScreens.find(screen.view, TidalLoginDialog.class) == null);
        AppScreens.await(() -> screen.rows().equals(Arrays.asList("Blue Lantern", "Velvet Harbor")));
        assertEquals(activity.getString(R.string.TidalEditorialAndFriends), screen.tabs().get(4));

        // the next start of the app finds the session it saved
        AppScreens.stop();
        newProcess();
        screen.open("TIDAL");
        assertEquals(activity.getString(R.string.TidalArtists), screen.selectedTab());
        AppScreens.await(() -> screen.rows().equals(Arrays.asList("Blue Lantern", "Velvet Harbor")));
        // the status page offers the step above the user's subscription (HIFI)
        screen.tab(R.string.TidalEditorialAndFriends);
        screen.tapRow(activity.getString(R.string.TidalHelpStatus));
        AppScreens.await(() -> activity.getString(R.string.TidalUpgradeToProfessional)
                .contentEquals(((AbstractTidalDataSourceView) screen.view).accountButton.getText()));
    }

    @Test
    public void genresAndSearchListTheirItems() throws Exception {
        openLoggedIn();
        screen.tab(R.string.TidalEditorialAndFriends);
        screen.tapRow(activity.getString(R.string.TidalTracks));
        screen.tapRow(activity.getString(R.string.TidalByGenre));
        // the genre switch shows the genres, and the list the tracks of the first
        TidalGenreSwitch genres = AppScreens.find(activity.getViewController().getDialogView(), TidalGenreSwitch.class);
        AppScreens.await(() -> labels(genres).equals(Arrays.asList("Jazz", "Pop", "Rock")));
        AppScreens.await(() -> screen.rows().size() == 12 && screen.rows().get(0).equals("Falling Roads"));
        AppScreens.tap(AppScreens.withText((ViewGroup) genres.getChildAt(0), "Rock"), genres);
        AppScreens.await(() -> screen.rows().size() == 12 && screen.rows().get(0).equals("Falling Hearts"));

        screen.tab(R.string.TidalTracks);
        screen.search("golden");
        AppScreens.await(() -> screen.rows().equals(Arrays.asList("Golden Rain", "Golden Hearts", "Golden Roads",
                "Golden Skies", "Golden Echo", "Golden Fire")));
    }

    @Test
    public void artistOpensWithItsAlbums() throws Exception {
        openLoggedIn();
        screen.tapRow("Velvet Harbor");
        AppScreens.await(() -> screen.rows().equals(Arrays.asList("First Light", "Open Water")));
        assertEquals(activity.getString(R.string.TidalAlbums), screen.selectedTab());
    }

    @Test
    public void favouriteIsAddedAndRemoved() throws Exception {
        openLoggedIn();
        screen.tab(R.string.TidalTracks);
        AppScreens.await(() -> screen.rows().equals(Arrays.asList("Falling Rain", "Golden Hearts")));
        screen.search("silent rain");
        AppScreens.await(() -> screen.rows().contains("Silent Rain"));
        screen.toggleFavourite("Silent Rain");
        screen.search("");
        AppScreens.await(() -> screen.rows().equals(Arrays.asList("Falling Rain", "Golden Hearts", "Silent Rain")));

        screen.toggleFavourite("Silent Rain");
        AppScreens.await(() -> screen.rows().equals(Arrays.asList("Falling Rain", "Golden Hearts")));
    }

    @Test
    public void trackPlaysToTheSpeaker() throws Exception {
        screen.placeSpeaker(media(), "");
        openLoggedIn();
        screen.tab(R.string.TidalTracks);
        AppScreens.await(() -> screen.rows().contains("Falling Rain"));
        screen.tapRow("Falling Rain");
        activity.getViewController().getDialogView().findViewById(R.id.play_button).performClick();
        AppScreens.idle(1000);

        Playback playback = screen.playsToTheSpeaker();
        assertEquals("Falling Rain", ((TidalTrack) playback.getCurrentItem()).getTitle());
    }

    @Test
    public void trackWithoutStreamIsSkipped() throws Exception {
        screen.placeSpeaker(media(), "");
        openLoggedIn();
        screen.tab(R.string.TidalTracks);
        AppScreens.await(() -> screen.rows().equals(Arrays.asList("Falling Rain", "Golden Hearts")));
        // nothing selected: play takes all the tracks shown
        activity.getViewController().getDialogView().findViewById(R.id.play_button).performClick();
        AppScreens.idle(1000);
        Playback playback = activity.getCurrentStage().getPlaybacks().get(0);
        assertEquals(2, playback.getPlaylist().getEntries().size());
        // the first is a track the service no longer has: it gives no stream URL
        ((TidalTrack) playback.getPlaylist().getEntries().get(0)).setIdText("9999");

        screen.playsToTheSpeaker();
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
        screen = new SourceScreen(activity);
    }

    /** Where the stand-in serves the audio of a track id. */
    private String media() {
        return api.getBase().replaceAll("/v1$", "") + "/media/";
    }

    /** Opened, logged in, and the favourites of the user loaded. */
    private void openLoggedIn() throws Exception {
        screen.open("TIDAL");
        logIn(TidalApiServer.LOGINS[0][0], TidalApiServer.LOGINS[0][1]);
        assertEquals(activity.getString(R.string.TidalLoginInfo), SourceScreen.alert());
        // the login form closes after a moment; the artists tab shows the favourites
        AppScreens.await(() -> AppScreens.find(screen.view, TidalLoginDialog.class) == null);
        AppScreens.await(() -> screen.rows().equals(Arrays.asList("Blue Lantern", "Velvet Harbor")));
    }

    /** The login button of the help page, then the login form filled in and sent. */
    private void logIn(String username, String password) throws Exception {
        ShadowAlertDialog.reset();
        TidalLoginDialog dialog = AppScreens.find(screen.view, TidalLoginDialog.class);
        if (dialog == null) {
            ((AbstractTidalDataSourceView) screen.view).loginButton.performClick();
            AppScreens.idle(500);
            dialog = AppScreens.find(screen.view, TidalLoginDialog.class);
        }
        List<EditText> fields = new ArrayList<EditText>();
        for (int i = 0; i < dialog.getChildCount(); i++) {
            if (dialog.getChildAt(i) instanceof EditText) {
                fields.add((EditText) dialog.getChildAt(i));
            }
        }
        fields.get(0).setText(username);
        fields.get(1).setText(password);
        AppScreens.withText(dialog, activity.getString(R.string.TidalLogin)).performClick();
        AppScreens.await(() -> ShadowAlertDialog.getLatestAlertDialog() != null);
        AppScreens.idle(1000);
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
