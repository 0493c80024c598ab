package com.melririx.playback2;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import com.melririx.playback2.TidalConnector.AuthState;
import com.melririx.playback2.TidalConnector.MediaType;
import com.melririx.player.tidal.TidalAlbum;
import com.melririx.player.tidal.TidalArtist;
import com.melririx.player.tidal.TidalGenre;
import com.melririx.player.tidal.TidalTrack;
import com.melririx.player.tidal.TidalUser;
import com.melririx.player.xml.binding.model.ModelBinders;
import com.melririx.player.xml.binding.source.media.chart.ChartBinder;
import com.melririx.source.factory.AudioSourceFactory;
import com.melririx.source.url.TrackUrlResolver;

import java.io.InputStream;
import java.lang.reflect.Field;
import java.net.URL;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.function.BooleanSupplier;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import standin.tidal.TidalApiServer;

/**
 * The TIDAL connector (login, session, subscription, browse, search, favourites, stream URL)
 * against the TIDAL API stand-in.
 */
@RunWith(RobolectricTestRunner.class)
public class TidalConnectorTest {

    private TidalApiServer api;
    private TidalConnector connector;

    @Before
    public void setUp() throws Exception {
        api = new TidalApiServer();
        System.setProperty("melririx.tidal.base", api.getBase());
        System.setProperty("melririx.tidal.images", api.getImages());
        connector = restart();
    }

    @After
    public void tearDown() {
        api.stop();
    }

    /** A new connector of this test's application, as after a start of the app. */
    private static TidalConnector restart() throws Exception {
        Field instance = TidalConnector.class.getDeclaredField("instance");
        instance.setAccessible(true);
        instance.set(null, null);
        return TidalConnector.getInstance(RuntimeEnvironment.getApplication());
    }

    private void login(int user) {
        connector.login(TidalApiServer.LOGINS[user][0], TidalApiServer.LOGINS[user][1]);
    }

    private static void await(BooleanSupplier condition) throws InterruptedException {
        long end = System.currentTimeMillis() + 10000;
        while (!condition.getAsBoolean()) {
            assertTrue("timed out", System.currentTimeMillis() < end);
            Thread.sleep(20);
        }
    }

    /** The background load the app starts (MainActivity.prewarmTidalFavorites), to its end. */
    private static void prewarm(TidalConnector connector) throws InterruptedException {
        connector.setPrefetchEnabled(true);
        connector.prewarm();
        await(() -> connector.artistsExhausted && connector.tracksExhausted && connector.albumsExhausted
                && !connector.artistsRequested && !connector.tracksRequested && !connector.albumsRequested);
    }

    private static List<String> trackIds(List<TidalTrack> tracks) {
        List<String> ids = new ArrayList<String>();
        for (TidalTrack track : tracks) {
            ids.add(track.getIdText());
        }
        return ids;
    }

    @Test
    public void loginIsKeptOverARestartAndAWrongPasswordFails() throws Exception {
        List<AuthState> seen = new ArrayList<AuthState>();
        // as the login dialog does: it leaves the list once the attempt is over
        connector.registerAuthHandler(new PlaybackListener() {
            public void onComplete() {
                seen.add(connector.getAuthState());
                if (connector.getAuthState() != AuthState.TIDAL_AUTH_ONGOING) {
                    connector.deregisterAuthHandler(this);
                }
            }
        });
        connector.login(TidalApiServer.LOGINS[0][0], "wrong");
        assertEquals(Arrays.asList(AuthState.TIDAL_AUTH_ONGOING, AuthState.TIDAL_AUTH_FAILED), seen);
        assertNull(connector.getUser());

        login(0);
        assertTrue(connector.isAuthenticated());
        assertEquals("5001", connector.getUser().getIdentifier());

        connector = restart();
        assertTrue(connector.isAuthenticated());
        assertEquals("5001", connector.getUser().getIdentifier());

        connector.logoff();
        connector = restart();
        assertFalse(connector.isAuthenticated());
    }

    @Test
    public void subscriptionIsRead() {
        login(0);
        TidalUser user = connector.getUser();
        assertEquals("HIFI", user.getSubscriptionTypeText());
        assertEquals("LOSSLESS", user.getHighestSoundQualityText());
    }

    @Test
    public void genresAndSearchListTheirItems() {
        List<String> titles = new ArrayList<String>();
        for (Object genre : connector.getGenres()) {
            titles.add(((TidalGenre) genre).getTitle());
        }
        assertEquals(Arrays.asList("Jazz", "Pop", "Rock"), titles);
        List<TidalAlbum> jazz = connector.getByGenre(MediaType.ALBUM, ((TidalGenre) connector.getGenres().get(0)).getIdentifier());
        assertEquals(4, jazz.size());

        List<TidalTrack> found = connector.search("golden", MediaType.TRACK);
        assertEquals(6, found.size());
        for (TidalTrack track : found) {
            assertTrue(track.getTitle().startsWith("Golden "));
        }
        assertEquals("Velvet Harbor", found.get(0).getArtistName());
        assertEquals("First Light", found.get(0).getAlbumName());
    }

    @Test
    public void anArtistsAlbums() {
        TidalArtist artist = (TidalArtist) connector.search("iron", MediaType.ARTIST).get(0);
        assertEquals("Iron Meadow", artist.getNameValue());
        List<TidalAlbum> albums = connector.getAlbumsOfArtist(artist.getIdentifier(), 0);
        assertEquals(2, albums.size());
        assertEquals("Night Drive", albums.get(0).getTitleValue());
        assertEquals("Iron Meadow", albums.get(1).getArtistNameValue());
        // the albums that come with the artist are kept with it
        assertEquals(2, artist.getAlbums().getAlbums().size());
    }

    @Test
    public void favouritesAreAddedAndRemoved() throws Exception {
        login(0);
        TidalUser user = connector.getUser();
        TidalTrack track = (TidalTrack) connector.search("wild", MediaType.TRACK).get(0);
        // before the favourites are loaded
        connector.addFavorite(track);

        prewarm(connector);
        assertEquals(Arrays.asList("3000", "3007", track.getIdText()), trackIds(connector.getFavoriteTracks(user, -1)));
        assertEquals(2, connector.getFavoriteArtists(user, -1).size());
        assertEquals(1, connector.getFavoriteAlbums(user, -1).size());

        connector.removeFavorite(track);
        assertEquals(Arrays.asList("3000", "3007"), trackIds(connector.getFavoriteTracks(user, -1)));
        connector = restart();
        prewarm(connector);
        assertEquals(Arrays.asList("3000", "3007"), trackIds(connector.getFavoriteTracks(connector.getUser(), -1)));
    }

    @Test
    public void streamUrlIsAtTheUsersQualityAndNullWhenItFails() throws Exception {
        TidalTrack track = (TidalTrack) connector.search("falling", MediaType.TRACK).get(0);
        assertNull(new TrackUrlResolver().resolveUrl(track));

        login(0);
        TidalConnector.StreamUrl url = new TrackUrlResolver().resolveUrl(track);
        assertEquals("LOSSLESS", url.getQuality());
        try (InputStream in = new URL(url.getUrl()).openStream()) {
            assertTrue(in.readAllBytes().length > 0);
        }

        TidalTrack unknown = ChartBinder.createTrack(null);
        unknown.setIdText("999999");
        assertNull(new TrackUrlResolver().resolveUrl(unknown));
        // another source's entry is left to its own resolver
        assertNull(new AudioSourceFactory().createSource(ModelBinders.createDeezerTrack(null)));
    }
}
