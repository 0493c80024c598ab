package com.melririx.deezer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import com.melririx.player.deezer.DeezerAlbum;
import com.melririx.player.deezer.DeezerArtist;
import com.melririx.player.deezer.DeezerTrack;
import com.melririx.player.deezer.DeezerUser;
import com.melririx.player.deezer.Genre;
import com.melririx.player.deezer.Radio;
import com.melririx.playback.stream.TrackUrlResolver;

import java.io.InputStream;
import java.lang.reflect.Field;
import java.net.URL;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import standin.deezer.DeezerApiServer;

/**
 * The Deezer connector (login, browse, search, radio, favourites) against the Deezer API stand-in.
 */
@RunWith(RobolectricTestRunner.class)
public class DeezerConnectorTest {

    private DeezerApiServer api;
    private DeezerConnector connector;

    @Before
    public void setUp() throws Exception {
        api = new DeezerApiServer();
        System.setProperty("melririx.deezer.base", api.getBase());
        // a connector of this test's application, on this test's stand-in
        Field instance = DeezerConnector.class.getDeclaredField("instance");
        instance.setAccessible(true);
        instance.set(null, null);
        connector = DeezerConnector.getInstance(RuntimeEnvironment.getApplication());
    }

    @After
    public void tearDown() {
        api.stop();
    }

    private void login(int user) {
        connector.authenticateUser(DeezerApiServer.LOGINS[user][0], DeezerApiServer.LOGINS[user][1]);
    }

    @Test
    public void loginSucceedsAndWrongPasswordFails() {
        List<DeezerConnector.AuthState> seen = new ArrayList<DeezerConnector.AuthState>();
        // as the login dialog does: it leaves the list once the attempt is over
        connector.addAuthHandler(new Refreshable() {
            public void refresh() {
                seen.add(connector.getAuthState());
                if (connector.getAuthState() != DeezerConnector.AuthState.DEEZER_AUTH_ONGOING) {
                    connector.removeAuthHandler(this);
                }
            }
        });
        connector.authenticateUser(DeezerApiServer.LOGINS[0][0], "wrong");
        assertEquals(DeezerConnector.AuthState.DEEZER_AUTH_FAILED, connector.getAuthState());
        assertNull(connector.getCurrentUser());

        login(0);
        assertTrue(connector.isAuthenticated());
        assertTrue(connector.isAccountActive());
        assertEquals("alice", connector.getCurrentUser().getName2());
        assertEquals("2", connector.getCurrentUser().getStatus());
        assertEquals(2, seen.size());
        assertEquals(DeezerConnector.AuthState.DEEZER_AUTH_FAILED, seen.get(1));

        connector.logOff();
        assertFalse(connector.isAuthenticated());
        assertNull(connector.getCurrentUser());
    }

    @Test
    public void chartsAndSearchListTheirItems() {
        List charts = connector.getEditorialCharts(DeezerConnector.MediaType.TRACK, 0);
        assertFalse(charts.isEmpty());
        assertTrue(charts.get(0) instanceof DeezerTrack);

        List<String> rock = new ArrayList<String>();
        for (Object artist : connector.getEditorialCharts(DeezerConnector.MediaType.ARTIST, 152)) {
            rock.add(((DeezerArtist) artist).getName());
        }
        assertEquals(2, rock.size());
        assertTrue(rock.contains("Iron Meadow") && rock.contains("Granite Sky"));

        List found = connector.search("rain", DeezerConnector.MediaType.TRACK);
        assertEquals(6, found.size());
        for (Object track : found) {
            assertTrue(((DeezerTrack) track).getTitle().endsWith("Rain"));
        }
        assertEquals(0, connector.search("nothing like this", DeezerConnector.MediaType.ALBUM).size());
    }

    @Test
    public void artistOpensWithItsAlbums() {
        DeezerArtist artist = (DeezerArtist) connector.search("blue lantern", DeezerConnector.MediaType.ARTIST).get(0);

        List albums = connector.getAlbumsOfArtist(artist.getIdentifier(), 0);
        assertEquals(2, albums.size());
        DeezerAlbum album = (DeezerAlbum) albums.get(0);
        assertEquals("Stone Garden", album.getTitle());
        assertEquals("Blue Lantern", album.getArtistName());

        List tracks = connector.getTracksOfAlbum(album.getIdentifier());
        assertEquals(3, tracks.size());
        assertEquals(album.getIdentifier(), ((DeezerTrack) tracks.get(0)).getAlbumId());
    }

    @Test
    public void artistAlbumsInTheAnswerAreKept() throws Exception {
        JSONObject json = new JSONObject("{\"id\":7,\"name\":\"A\",\"nb_album\":2,\"albums\":{\"data\":["
                + "{\"type\":\"album\",\"id\":1,\"title\":\"One\"},{\"type\":\"album\",\"id\":2,\"title\":\"Two\"}]}}");

        DeezerArtist artist = new MediaJsonParser().parseArtist(json, true);

        assertEquals(2, artist.getAlbums().getAlbums().size());
        assertEquals("Two", artist.getAlbums().getAlbums().get(1).getTitle());
    }

    @Test
    public void radioGenreListsItsRadios() throws Exception {
        Genre jazz = null;
        for (Genre genre : connector.getRadioGenres()) {
            if ("Jazz".equals(genre.getTitle())) {
                jazz = genre;
            }
        }
        List<Radio> radios = connector.getRadiosOfGenre(jazz);
        assertEquals(2, radios.size());
        assertEquals("Jazz Hits", radios.get(0).getTitle());

        // a radio plays without login, one track after the other
        Radio radio = radios.get(0);
        TrackUrlResolver resolver = new TrackUrlResolver(radio);
        String first = resolver.resolveRadioUrl(radio, true);
        String second = resolver.resolveRadioUrl(radio, true);
        assertNotNull(first);
        assertNotEquals(first, second);
        try (InputStream in = new URL(second).openStream()) {
            assertEquals(0xFF, in.read());
        }
        // a single track needs the login
        assertNull(resolver.resolveTrackUrl(radio.getCurrentTrack()));
    }

    @Test
    public void trackAddedToFavouritesShowsAndIsGoneAfterRemoval() throws Exception {
        connector.setPrewarmEnabled(true);
        login(0);
        DeezerUser user = connector.getCurrentUser();
        DeezerTrack track = (DeezerTrack) connector.search("wild fire", DeezerConnector.MediaType.TRACK).get(0);
        assertFalse(favoriteIds(user, false).contains(track.getIdText()));

        connector.addToFavorites(track);
        assertTrue(favoriteIds(user, false).contains(track.getIdText()));
        assertTrue(favoriteIds(user, true).contains(track.getIdText()));

        connector.removeFromFavorites(track);
        assertFalse(favoriteIds(user, false).contains(track.getIdText()));
        assertFalse(favoriteIds(user, true).contains(track.getIdText()));
    }

    /** The favourite tracks, from the cache or, with reload, from the server again. */
    private List<String> favoriteIds(DeezerUser user, boolean reload) throws InterruptedException {
        if (reload) {
            connector.clearCaches(false);
        }
        List tracks = connector.getFavoriteTracks(user, -1);
        for (int i = 0; i < 50 && (tracks == null || connector.tracksLoading); i++) {
            Thread.sleep(100);
            tracks = connector.getFavoriteTracks(user, -1);
        }
        List<String> ids = new ArrayList<String>();
        for (Object track : tracks) {
            ids.add(((DeezerTrack) track).getIdText());
        }
        return ids;
    }
}
