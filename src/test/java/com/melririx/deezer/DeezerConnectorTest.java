/*
 * Tests DeezerConnector against a DeezerApiServer started for each test, whose base URL reaches
 * the connector through the melririx.deezer.base system property. restart() clears the connector's
 * static singleton by reflection, so getInstance builds a new one as on an app start; this lets a
 * test check what stored state survives. The tests cover login persistence and log-off, radio URLs
 * without a login, a TrackStream that fails without a login, and parsing an artist answer that has
 * embedded albums.
 */
package com.melririx.deezer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import com.melririx.audio.core.source.AudioSource.PlayerState;
import com.melririx.player.deezer.DeezerArtist;
import com.melririx.player.deezer.Genre;
import com.melririx.player.deezer.Radio;
import com.melririx.playback.stream.TrackStream;
import com.melririx.playback.stream.TrackUrlResolver;

import java.lang.reflect.Field;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import standin.deezer.DeezerApiServer;

/**
 * The Deezer connector against the Deezer API stand-in, where the source views' tests don't reach
 * it: the login a new start restores and a log-off forgets, radios without a login, and an
 * artist answer that carries its albums.
 */
@RunWith(RobolectricTestRunner.class)
public class DeezerConnectorTest {

    private DeezerApiServer api;
    private DeezerConnector connector;

    @Before
    public void setUp() throws Exception {
        api = new DeezerApiServer();
        // The property must be set before restart(), because the connector is built there.
        System.setProperty("melririx.deezer.base", api.getBase());
        connector = restart();
    }

    @After
    public void tearDown() {
        api.stop();
    }

    /** A new connector of this test's application, as after a start of the app. */
    private static DeezerConnector restart() throws Exception {
        // This reaches into the private static field named "instance"; if that field is renamed,
        // every test here fails in setUp.
        Field instance = DeezerConnector.class.getDeclaredField("instance");
        instance.setAccessible(true);
        instance.set(null, null);
        return DeezerConnector.getInstance(RuntimeEnvironment.getApplication());
    }

    @Test
    public void loginIsRestoredAfterARestartUntilLoggedOff() throws Exception {
        // LOGINS[0] holds a user name and password the server accepts; the restart that follows
        // shows the login came back from stored state rather than from the old object.
        connector.authenticateUser(DeezerApiServer.LOGINS[0][0], DeezerApiServer.LOGINS[0][1]);
        connector = restart();
        assertTrue(connector.isAuthenticated());
        assertEquals("alice", connector.getCurrentUser().getName());

        connector.logOff();
        // Log-off clears the current user at once, and the next restart confirms that the stored
        // login is gone too.
        assertNull(connector.getCurrentUser());
        connector = restart();
        assertFalse(connector.isAuthenticated());
    }

    @Test
    public void radioPlaysWithoutLoginButATrackNeedsIt() throws Exception {
        Genre jazz = null;
        // If several genres are titled Jazz the last one is kept, and if none is, jazz stays null.
        for (Genre genre : connector.getRadioGenres()) {
            if ("Jazz".equals(genre.getTitle())) {
                jazz = genre;
            }
        }
        Radio radio = connector.getRadiosOfGenre(jazz).get(0);

        // one track after the other
        TrackUrlResolver resolver = new TrackUrlResolver(radio);
        String first = resolver.resolveRadioUrl(radio, true);
        assertNotNull(first);
        // Two calls in a row must give different URLs, one for each track.
        assertNotEquals(first, resolver.resolveRadioUrl(radio, true));
        // Resolving a single track's URL without a login yields null.
        assertNull(resolver.resolveTrackUrl(radio.getCurrentTrack()));
    }

    @Test
    public void trackStreamWithoutLoginFails() throws Exception {
        Radio radio = connector.getRadiosOfGenre(connector.getRadioGenres().get(0)).get(0);
        TrackStream stream = new TrackStream(null, new TrackUrlResolver(radio).nextTrack(radio));

        stream.prepare();
        // Polls every 100 ms for up to 50 rounds, about five seconds, while the stream is still
        // preparing, then expects it to have failed.
        for (int i = 0; i < 50 && stream.getState() == PlayerState.state_preparing; i++) {
            Thread.sleep(100);
        }
        assertEquals(PlayerState.state_failed, stream.getState());
    }

    @Test
    public void artistAlbumsInTheAnswerAreKept() throws Exception {
        // The artist object carries nb_album 2 and an albums.data array with two album entries.
        JSONObject json = new JSONObject("{\"id\":7,\"name\":\"A\",\"nb_album\":2,\"albums\":{\"data\":["
                + "{\"type\":\"album\",\"id\":1,\"title\":\"One\"},{\"type\":\"album\",\"id\":2,\"title\":\"Two\"}]}}");

        DeezerArtist artist = new MediaJsonParser().parseArtist(json, true);

        // Both embedded albums must survive parsing, in the order they were given.
        assertEquals(2, artist.getAlbums().getAlbums().size());
        assertEquals("Two", artist.getAlbums().getAlbums().get(1).getTitle());
    }
}
