package com.melririx.playback2;

import static com.melririx.TestSupport.await;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;

import com.melririx.playback2.TidalConnector.MediaType;
import com.melririx.player.tidal.TidalArtist;
import com.melririx.player.tidal.TidalTrack;
import com.melririx.player.xml.binding.model.ModelBinders;
import com.melririx.source.factory.AudioSourceFactory;
import com.melririx.source.url.TrackUrlResolver;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import standin.tidal.TidalApiServer;

/**
 * The TIDAL connector against the TIDAL API stand-in, where the source view's tests don't reach
 * it: a log-off that a new start keeps, a favourite added before the favourites are loaded, an
 * artist answer that carries its albums, and the stream URL without a login and at the user's
 * quality.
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

    private void login() {
        connector.login(TidalApiServer.LOGINS[0][0], TidalApiServer.LOGINS[0][1]);
    }

    @Test
    public void logoffIsKeptOverARestart() throws Exception {
        login();
        connector.logoff();
        connector = restart();
        assertFalse(connector.isAuthenticated());
    }

    @Test
    public void favouriteAddedBeforeTheFavouritesAreLoadedIsKept() throws Exception {
        login();
        TidalTrack track = (TidalTrack) connector.search("wild", MediaType.TRACK).get(0);
        connector.addFavorite(track);

        // the background load the app starts (MainActivity.prewarmTidalFavorites), to its end
        connector.setPrefetchEnabled(true);
        connector.prewarm();
        await(() -> connector.artistsExhausted && connector.tracksExhausted && connector.albumsExhausted
                && !connector.artistsRequested && !connector.tracksRequested && !connector.albumsRequested);
        List<String> ids = new ArrayList<String>();
        for (Object favourite : connector.getFavoriteTracks(connector.getUser(), -1)) {
            ids.add(((TidalTrack) favourite).getIdText());
        }
        assertEquals(Arrays.asList("3000", "3007", track.getIdText()), ids);
    }

    @Test
    public void searchedArtistsComeWithoutTheAlbumsInTheAnswer() {
        TidalArtist artist = (TidalArtist) connector.search("iron", MediaType.ARTIST).get(0);
        assertNull(artist.getAlbums());
    }

    @Test
    public void streamUrlNeedsTheLoginAndHasTheUsersQuality() throws Exception {
        TidalTrack track = (TidalTrack) connector.search("falling", MediaType.TRACK).get(0);
        assertNull(new TrackUrlResolver().resolveUrl(track));

        login();
        assertEquals("LOSSLESS", new TrackUrlResolver().resolveUrl(track).getQuality());
        // another source's entry is left to its own resolver
        assertNull(new AudioSourceFactory().createSource(ModelBinders.createDeezerTrack(null)));
    }
}
