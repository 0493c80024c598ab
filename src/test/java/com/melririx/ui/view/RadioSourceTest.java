/*
 * Exercises the Internet Radio source view against a local StationDirectoryServer and, for
 * playback, an AirPlayReceiver placed on the stage. setUp hands the directory's base, key and IV
 * to the app through system properties and resets the view's static state by reflection before
 * starting the activity. Only after that does it start the activity, so each test begins without a
 * session or navigation history. Tests open the source, switch tabs, tap rows and poll the visible
 * row labels until they match. Two tests also read private state by reflection: the demo timer map
 * and the saved model file.
 */
package com.melririx.ui.view;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;

import com.melririx.audio.core.codec.HostTracks;
import com.melririx.playback.AbstractPlaybackService;
import com.melririx.player.R;
import com.melririx.player.bralavio.BralaVioDataSource;
import com.melririx.player.bralavio.BralaVioFavoriteStation;
import com.melririx.player.config.AirSuiteModel;
import com.melririx.player.core.persistence.ComponentSerializer;
import com.melririx.player.layout.Playback;
import com.melririx.player.layout.PlaybackState;
import com.melririx.player.model.BralaVioItem;
import com.melririx.player.ui.MelririxActivity;
import com.melririx.stubs.airplay.AirPlayReceiver;
import com.melririx.ui.MelririxApplication;
import com.melririx.ui.view.datasource.bralavio.BralaVioDataSourceView;

import java.io.File;
import java.io.FileInputStream;
import java.io.InputStream;
import java.lang.reflect.Field;
import java.util.Arrays;
import java.util.List;
import java.util.Map;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowAlertDialog;

import standin.radio.StationDirectoryServer;

/**
 * The Internet Radio source opened from the sources page, against the stand-in station directory
 * on loopback: its folders, pages, search, favourites, and a station played to the stand-in speaker.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = MelririxApplication.class)
public class RadioSourceTest {

    /**
     * The same key and IV go to the directory server and, through system properties, to the app,
     * so both sides use matching values.
     */
    private static final String KEY = "5E1A0C77D2B94F3A8E6B1D20C4F79A13";
    private static final String IV = "3C9F21A74B6E0D58";

    private StationDirectoryServer directory;
    /**
     * Created only by tapVelvetFm, which is why tearDown checks it for null.
     */
    private AirPlayReceiver receiver;
    private MelririxActivity activity;
    /**
     * Assigned by open, so tests must call open or tapVelvetFm before touching it.
     */
    private BralaVioDataSourceView view;

    @Before
    public void setUp() throws Exception {
        directory = new StationDirectoryServer(KEY, IV);
        // Set before start so the app sees the directory's address. unreachableDirectoryIsTold
        // overwrites this before calling open.
        System.setProperty("melririx.bralavio.base", directory.getBase());
        System.setProperty("melririx.bralavio.key", KEY);
        System.setProperty("melririx.bralavio.iv", IV);
        // Static fields survive from one test to the next in the same JVM. They are reset before
        // start so the new activity's view meets process-start values.
        newProcess();
        activity = AppScreens.start();
    }

    @After
    public void tearDown() throws Exception {
        // Playbacks are stopped while the activity still exists, before the screens and servers go
        // away.
        AppScreens.stopPlaybacks(activity);
        AppScreens.stop();
        directory.stop();
        if (receiver != null) {
            receiver.close();
        }
    }

    @Test
    public void folderListsItsFoldersAndStations() throws Exception {
        open();
        AppScreens.tab(view, R.string.RadioGenres);
        // Compared with equals, so the five genre folders must appear in exactly this order with
        // no extra rows.
        AppScreens.await(() -> AppScreens.rows(view).equals(Arrays.asList("All Stations", "Classical", "Jazz", "News", "Rock")));

        AppScreens.tapRow(view, "Jazz");
        // Twenty rows: the four country folders named below plus sixteen more, one of them Blue
        // FM.
        AppScreens.await(() -> AppScreens.rows(view).size() == 4 + 16);
        assertTrue(AppScreens.rows(view).containsAll(Arrays.asList("Canada", "France", "Germany", "United States", "Blue FM")));
    }

    @Test
    public void pagingLoadsTheNextChunk() throws Exception {
        open();
        AppScreens.tab(view, R.string.RadioGenres);
        AppScreens.await(() -> AppScreens.rows(view).contains("All Stations"));
        AppScreens.tapRow(view, "All Stations");
        // 64 stations come in pages of 50
        AppScreens.await(() -> AppScreens.rows(view).size() == 64);
        assertTrue(AppScreens.rows(view).contains("Morning One"));
    }

    @Test
    public void folderOpenedInPlaceListsOnlyItsStations() throws Exception {
        open();
        AppScreens.tab(view, R.string.RadioStations);
        AppScreens.await(() -> AppScreens.rows(view).contains("Most popular"));
        // Root rows are counted first, so the total after the tap shows the folder's stations were
        // inserted in place among the existing rows.
        int roots = AppScreens.rows(view).size();
        AppScreens.tapRow(view, "Most popular");
        // 64 stations in two pages, each page's answer with its item count
        AppScreens.await(() -> AppScreens.rows(view).size() >= roots + 64);
        // The await accepts 64 or more. Idling and then asserting the exact count catches any row
        // that arrives late, including a placeholder titled no title.
        AppScreens.idle(1000);
        assertFalse(AppScreens.rows(view).contains("no title"));
        assertEquals(roots + 64, AppScreens.rows(view).size());
    }

    @Test
    public void searchFindsAStationByName() throws Exception {
        open();
        search("velvet");
        // An exact list, so a missing match, an extra one or a different order fails.
        AppScreens.await(() -> AppScreens.rows(view).equals(Arrays.asList("Velvet Air", "Velvet Beat", "Velvet FM",
                "Velvet Live", "Velvet One", "Velvet Radio", "Velvet Sound", "Velvet Wave")));
    }

    @Test
    public void favouriteIsAddedRemovedAndSaved() throws Exception {
        open();
        search("velvet");
        AppScreens.await(() -> AppScreens.rows(view).contains("Velvet FM"));
        AppScreens.toggleFavourite(view, "Velvet FM");
        BralaVioDataSource source = view.getSourceModel();
        // Checked without waiting: the toggle updates the source model before returning.
        assertEquals(1, source.getFavorites().size());
        AppScreens.tab(view, R.string.RadioFavorites);
        AppScreens.await(() -> AppScreens.rows(view).equals(Arrays.asList("Velvet FM")));

        activity.saveModel();
        // saveModel writes melririx.xml in the files directory, and read parses it back into a
        // model.
        AirSuiteModel saved = read(new File(activity.getFilesDir(), "melririx.xml"));
        BralaVioFavoriteStation favourite = radio(saved).getFavorites().get(0);
        assertEquals("Velvet FM", favourite.getTitle());
        // The saved URL is the directory base plus the play path with id 7, not the stream path
        // that tapVelvetFm registers.
        assertEquals(directory.getBase() + "asp/play.asp?id=7", favourite.getUrl());

        AppScreens.toggleFavourite(view, "Velvet FM");
        assertTrue(source.getFavorites().isEmpty());
        // A second toggle removes the favourite, and the open favourites tab empties.
        AppScreens.await(() -> AppScreens.rows(view).isEmpty());
    }

    @Test
    public void stationPlaysItsStreamToTheSpeaker() throws Exception {
        tapVelvetFm();
        Playback playback = AppScreens.playsToTheSpeaker(activity, receiver);
        assertEquals("Velvet FM", ((BralaVioItem) playback.getCurrentItem()).getTitle());
    }

    @Test
    public void unpurchasedRadioStopsAfterTheDemoTime() throws Exception {
        tapVelvetFm();
        Playback playback = activity.getCurrentStage().getPlaybacks().get(0);
        playback.startPlayback();
        // The await needs both conditions, because the timer thread is registered under the
        // playback only once playing has started.
        AppScreens.await(() -> playback.getState() == PlaybackState.PLAYING && demoTimer(playback) != null);
        Thread timer = demoTimer(playback);
        Field ticks = timer.getClass().getDeclaredField("ticks");
        ticks.setAccessible(true);
        // The timer's private ticks field is set to 30. join then waits up to 60 seconds for the
        // thread to end, and the await expects the demo-over alert.
        ticks.setInt(timer, 30);
        timer.join(60000);
        AppScreens.await(() -> ShadowAlertDialog.getLatestAlertDialog() != null
                && activity.getString(R.string.playback_demo_time_over).equals(AppScreens.alert()));
        assertNotEquals(PlaybackState.PLAYING, playback.getState());
    }

    @Test
    public void unreachableDirectoryIsTold() throws Exception {
        // Overrides setUp's property before open with a loopback address where the test expects no
        // directory to answer.
        System.setProperty("melririx.bralavio.base", "http://127.0.0.1:9/");
        open();
        AppScreens.await(() -> ShadowAlertDialog.getLatestAlertDialog() != null
                && activity.getString(R.string.RadioOffline).equals(AppScreens.alert()));
        // without a session the lists stay at their first row
        AppScreens.tab(view, R.string.RadioStations);
        // With no session, the stations tab shows only the initBralaVio row.
        assertEquals(Arrays.asList(activity.getString(R.string.initBralaVio)), AppScreens.rows(view));
    }

    // ------------------------------------------------------------------------------------------

    /** A speaker found on the network and placed on the stage; the station found by a search and tapped. */
    private void tapVelvetFm() throws Exception {
        // A null password, so connecting needs no prompt.
        receiver = new AirPlayReceiver(null, false);
        AppScreens.placeSpeaker(activity, receiver);
        // the station's stream, as the host decodes it
        HostTracks.register(directory.getBase() + "stream/7", 44100, 2, HostTracks.ramp(30 * 44100));

        open();
        search("velvet");
        AppScreens.await(() -> AppScreens.rows(view).contains("Velvet FM"));
        AppScreens.tapRow(view, "Velvet FM");
        // Tapping a station must create exactly one playback on the current stage.
        assertEquals(1, activity.getCurrentStage().getPlaybacks().size());
    }

    private void open() throws Exception {
        view = AppScreens.openSource(activity, "Internet Radio");
    }

    /** Typed into the header's search field, on the stations tab. */
    private void search(String text) throws Exception {
        // Search is run on the stations tab, so that tab is selected first.
        AppScreens.tab(view, R.string.RadioStations);
        AppScreens.search(activity, text);
    }

    /**
     * Returns null while no timer is registered for the playback, and the await in
     * unpurchasedRadioStopsAfterTheDemoTime relies on that.
     */
    private static Thread demoTimer(Playback playback) {
        try {
            Field timers = AbstractPlaybackService.lock.getClass().getDeclaredField("sourceDemoTimers");
            timers.setAccessible(true);
            Map<?, ?> map = (Map<?, ?>) timers.get(AbstractPlaybackService.lock);
            // The read holds the map's own lock, matching any code that synchronizes on it.
            synchronized (map) {
                return (Thread) map.get(playback);
            }
        } catch (ReflectiveOperationException e) {
            // Reflection failures become AssertionError, so the test fails without a checked
            // exception.
            throw new AssertionError(e);
        }
    }

    /**
     * Returns the first radio source in the saved configuration, or null if there is none. A
     * caller that then reads favourites would throw on that null.
     */
    private static BralaVioDataSource radio(AirSuiteModel model) {
        for (Object source : model.getConfiguration().getSources().getDataSources()) {
            if (source instanceof BralaVioDataSource) {
                return (BralaVioDataSource) source;
            }
        }
        return null;
    }

    private static AirSuiteModel read(File file) throws Exception {
        // try-with-resources closes the stream even when parsing throws.
        try (InputStream in = new FileInputStream(file)) {
            return (AirSuiteModel) new ComponentSerializer().read(in, AirSuiteModel.class);
        }
    }

    /** The radio view's process-wide state (login, first run, navigation stack) as a new process has it. */
    private static void newProcess() throws Exception {
        // setBoolean and get with a null target work only on static fields. The three flags return
        // to false and firstRun to true.
        for (String name : new String[] {"loginInProgress", "sessionReady", "dialogShown"}) {
            Field field = BralaVioDataSourceView.class.getDeclaredField(name);
            field.setAccessible(true);
            field.setBoolean(null, false);
        }
        Field firstRun = BralaVioDataSourceView.class.getDeclaredField("firstRun");
        firstRun.setAccessible(true);
        firstRun.setBoolean(null, true);
        // The list is cleared in place rather than replaced, so anything holding the same list
        // sees it empty.
        Field stack = BralaVioDataSourceView.class.getDeclaredField("stackItems");
        stack.setAccessible(true);
        ((List<?>) stack.get(null)).clear();
    }
}
