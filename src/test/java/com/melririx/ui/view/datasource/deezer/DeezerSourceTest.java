package com.melririx.ui.view.datasource.deezer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;

import android.widget.EditText;

import com.melririx.deezer.DeezerConnector;
import com.melririx.player.R;
import com.melririx.player.deezer.DeezerTrack;
import com.melririx.player.deezer.Radio;
import com.melririx.player.layout.Playback;
import com.melririx.player.ui.MelririxActivity;
import com.melririx.ui.MelririxApplication;
import com.melririx.ui.view.AppScreens;
import com.melririx.ui.view.datasource.SourceScreen;
import com.melririx.ui.view.datasource.deezer.music.DeezerMusicDataSourceView;
import com.melririx.ui.view.datasource.deezer.radio.DeezerRadioDataSourceView;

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
    private SourceScreen screen;

    @Before
    public void setUp() throws Exception {
        api = new DeezerApiServer();
        System.setProperty("melririx.deezer.base", api.getBase());
        // what a new process has: no connector yet, empty navigation stacks
        Field instance = DeezerConnector.class.getDeclaredField("instance");
        instance.setAccessible(true);
        instance.set(null, null);
        DeezerMusicDataSourceView.checkLoginStatus();
        DeezerRadioDataSourceView.checkLoginStatus();
        activity = AppScreens.start();
        screen = new SourceScreen(activity);
    }

    @After
    public void tearDown() throws Exception {
        screen.close();
        AppScreens.stop();
        api.stop();
    }

    @Test
    public void loginSucceedsAndWrongPasswordFails() throws Exception {
        screen.open("Deezer Music");
        assertEquals(activity.getString(R.string.DeezerLogin), ((AbstractDeezerDataSourceView) screen.view).accountButton.getText());

        logIn(DeezerApiServer.LOGINS[0][0], "wrong");
        assertEquals(activity.getString(R.string.DeezerWrongCredentials), SourceScreen.alert());
        assertNotNull(AppScreens.find(screen.view, DeezerLoginDialog.class));

        logIn(DeezerApiServer.LOGINS[0][0], DeezerApiServer.LOGINS[0][1]);
        assertEquals(activity.getString(R.string.DeezerLoginInfo), SourceScreen.alert());
        // the user's playlists, and the editorial tab in place of the help
        AppScreens.await(() -> screen.rows().equals(Arrays.asList("Quiet Evening", "Road Trip")));
        assertEquals(activity.getString(R.string.DeezerEditorialAndFriends), screen.tabs().get(4));
    }

    @Test
    public void chartsAndSearchListTheirItems() throws Exception {
        openLoggedIn("Deezer Music");
        screen.tab(R.string.DeezerEditorialAndFriends);
        screen.tapRow(activity.getString(R.string.DeezerTopCharts));
        // a page of the chart of all genres, best ranked first
        AppScreens.await(() -> screen.rows().size() == 25);
        assertEquals(Arrays.asList("Golden Skies", "Silent Hearts", "Electric Echo"), screen.rows().subList(0, 3));
        assertEquals(activity.getString(R.string.DeezerTracks), screen.selectedTab());

        screen.tab(R.string.DeezerTracks);
        screen.search("golden");
        AppScreens.await(() -> screen.rows().equals(Arrays.asList("Golden Rain", "Golden Hearts", "Golden Roads",
                "Golden Skies", "Golden Echo", "Golden Fire")));
    }

    @Test
    public void artistOpensWithItsAlbums() throws Exception {
        openLoggedIn("Deezer Music");
        screen.tab(R.string.DeezerArtists);
        AppScreens.await(() -> screen.rows().equals(Arrays.asList("Blue Lantern", "Velvet Harbor")));
        screen.tapRow("Velvet Harbor");
        AppScreens.await(() -> screen.rows().equals(Arrays.asList("First Light", "Open Water")));
        assertEquals(activity.getString(R.string.DeezerAlbums), screen.selectedTab());
    }

    @Test
    public void radioGenreListsItsRadios() throws Exception {
        openRadioLoggedIn();
        screen.tab(R.string.DeezerRadioGenre);
        AppScreens.await(() -> screen.rows().equals(Arrays.asList("Jazz", "Pop", "Rock")));
        screen.tapRow("Rock");
        AppScreens.await(() -> screen.rows().equals(Arrays.asList("Rock Discoveries", "Rock Hits")));
        assertEquals(activity.getString(R.string.DeezerRadioStation), screen.selectedTab());
    }

    @Test
    public void trackAddedToFavouritesShowsAndIsGoneAfterRemoval() throws Exception {
        openLoggedIn("Deezer Music");
        screen.tab(R.string.DeezerTracks);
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
        screen.placeSpeaker(api.getBase() + "/media/", ".mp3");
        openLoggedIn("Deezer Music");
        screen.tab(R.string.DeezerTracks);
        AppScreens.await(() -> screen.rows().contains("Falling Rain"));
        screen.tapRow("Falling Rain");
        activity.getViewController().getDialogView().findViewById(R.id.play_button).performClick();
        AppScreens.idle(1000);

        Playback playback = screen.playsToTheSpeaker();
        assertEquals("Falling Rain", ((DeezerTrack) playback.getCurrentItem()).getTitle());
    }

    @Test
    public void radioPlaysToTheSpeaker() throws Exception {
        screen.placeSpeaker(api.getBase() + "/media/", ".mp3");
        openRadioLoggedIn();
        screen.tab(R.string.DeezerRadioGenre);
        AppScreens.await(() -> screen.rows().contains("Rock"));
        screen.tapRow("Rock");
        AppScreens.await(() -> screen.rows().contains("Rock Hits"));
        screen.tapRow("Rock Hits");

        Playback playback = screen.playsToTheSpeaker();
        Radio radio = (Radio) playback.getCurrentItem();
        assertEquals("Rock Hits", radio.getTitle());
        assertNotNull(radio.getCurrentTrack());
    }

    // ------------------------------------------------------------------------------------------

    private void openLoggedIn(String label) throws Exception {
        screen.open(label);
        logIn(DeezerApiServer.LOGINS[0][0], DeezerApiServer.LOGINS[0][1]);
        assertEquals(activity.getString(R.string.DeezerLoginInfo), SourceScreen.alert());
    }

    /** Logged in on Deezer Music, which is closed again; then Deezer Radio opened. */
    private void openRadioLoggedIn() throws Exception {
        openLoggedIn("Deezer Music");
        activity.getViewController().hide();
        AppScreens.idle(1000);
        screen.open("Deezer Radio");
    }

    /** The account button of the help page, then the login form filled in and sent. */
    private void logIn(String email, String password) throws Exception {
        ShadowAlertDialog.reset();
        DeezerLoginDialog dialog = AppScreens.find(screen.view, DeezerLoginDialog.class);
        if (dialog == null) {
            ((AbstractDeezerDataSourceView) screen.view).accountButton.performClick();
            AppScreens.idle(500);
            dialog = AppScreens.find(screen.view, DeezerLoginDialog.class);
        }
        List<EditText> fields = new ArrayList<EditText>();
        for (int i = 0; i < dialog.getChildCount(); i++) {
            if (dialog.getChildAt(i) instanceof EditText) {
                fields.add((EditText) dialog.getChildAt(i));
            }
        }
        fields.get(0).setText(email);
        fields.get(1).setText(password);
        AppScreens.withText(dialog, activity.getString(R.string.DeezerLogin)).performClick();
        AppScreens.await(() -> ShadowAlertDialog.getLatestAlertDialog() != null);
        AppScreens.idle(1000);
    }
}
