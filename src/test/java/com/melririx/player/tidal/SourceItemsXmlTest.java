/*
 * Checks that model objects from several streaming sources come back intact after
 * TestSupport.roundTrip, whose result each test casts to the class it passes in. Each test builds
 * objects with factory methods from the binder and loader classes and sets fields through value
 * wrappers that take their owner as the first argument. It then asserts on the loaded copy. One
 * test instead saves a Deezer radio straight into a dom4j element and inspects both afterwards.
 * The tests share no state.
 */
package com.melririx.player.tidal;

import static com.melririx.TestSupport.roundTrip;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import app.model.value.BooleanValue;
import app.model.value.IntValue;
import app.model.value.StringValue;
import app.xml.XmlConstants;

import com.melririx.player.bralavio.BralaVioFavoriteStation;
import com.melririx.player.bralavio.model.Genre;
import com.melririx.player.bralavio.model.Genres;
import com.melririx.player.data.binding.playlist.PlaylistBinder;
import com.melririx.player.deezer.DeezerTrack;
import com.melririx.player.deezer.Radio;
import com.melririx.player.model.Playlist;
import com.melririx.player.spotify.SpotifyAlbums;
import com.melririx.player.spotify.SpotifyArtist;
import com.melririx.player.xml.binding.model.ModelBinders;
import com.melririx.player.xml.binding.source.media.chart.ChartBinder;
import com.melririx.player.xml.binding.source.media.table.TableBinder;
import com.melririx.player.xml.model.ModelElementLoader;
import com.melririx.player.xml.parser.ParserElementLoader;

import org.dom4j.DocumentHelper;
import org.dom4j.Element;
import org.junit.Test;

/** The streaming sources' items as the settings file stores them (codecs of player/deezer, tidal, spotify, bralavio). */
public class SourceItemsXmlTest {

    /** A playlist holding a Deezer track, a Deezer radio, a radio station and a TIDAL track loads back with each entry's type and fields. */
    @Test
    public void playlistOfStreamingEntriesSurvivesSaveAndLoad() throws Exception {
        // A null parent makes this playlist the top of the tree; the entries made below take it as
        // their owner.
        Playlist playlist = PlaylistBinder.createPlaylist(null);
        DeezerTrack track = ModelBinders.createDeezerTrack(playlist);
        track.setTitle(new StringValue(track, "Deezer song"));
        playlist.addEntry(track);
        Radio radio = ModelBinders.createRadio(playlist);
        radio.setTitle(new StringValue(radio, "Deezer radio"));
        // The radio's current track is owned by the radio, not the playlist, so the save must keep
        // it nested under the radio entry.
        DeezerTrack current = ModelBinders.createDeezerTrack(radio);
        current.setTitle(new StringValue(current, "On air"));
        radio.setCurrentTrack(current);
        playlist.addEntry(radio);
        BralaVioFavoriteStation station = ParserElementLoader.createBralaVioFavoriteStation(playlist);
        station.setTitle(new StringValue(station, "Station"));
        station.setUrl(new StringValue(station, "http://127.0.0.1/stream"));
        playlist.addEntry(station);
        TidalTrack tidal = ChartBinder.createTrack(playlist);
        tidal.setTitleNode(new StringValue(tidal, "TIDAL song"));
        playlist.addEntry(tidal);

        // Each entry is cast back to the class it was saved as, so the loaded types are checked as
        // well as their fields.
        Playlist loaded = (Playlist) roundTrip(playlist, Playlist.class);

        // Entries are read by position, so the load must keep insertion order: track, radio,
        // station, TIDAL track at 0 to 3.
        assertEquals(4, loaded.getEntries().size());
        assertEquals("Deezer song", ((DeezerTrack) loaded.getEntries().get(0)).getTitle());
        Radio loadedRadio = (Radio) loaded.getEntries().get(1);
        assertEquals("Deezer radio", loadedRadio.getTitle());
        // The nested current track must load back under its radio with its own title.
        assertEquals("On air", loadedRadio.getCurrentTrack().getTitle());
        BralaVioFavoriteStation loadedStation = (BralaVioFavoriteStation) loaded.getEntries().get(2);
        // The station's URL is checked rather than its title, so this field survives the load as a
        // plain string.
        assertEquals("http://127.0.0.1/stream", loadedStation.getUrl());
        assertEquals("TIDAL song", ((TidalTrack) loaded.getEntries().get(3)).getTitle());
    }

    /** The radio genres load back with each genre and its title. */
    @Test
    public void radioGenresKeepTheirGenres() throws Exception {
        Genres genres = ModelElementLoader.createGenres(null);
        Genre genre = ModelElementLoader.createGenre(genres);
        genre.setTitle(new StringValue(genre, "Jazz"));
        genres.addGenre(genre);

        Genres loaded = (Genres) roundTrip(genres, Genres.class);

        assertEquals(1, loaded.getGenres().size());
        // Unlike the tracks, a genre's getTitle yields a value object, whose getValue returns the
        // string.
        assertEquals("Jazz", loaded.getGenres().get(0).getTitle().getValue());
    }

    /** Saving a Deezer radio into a given element types that element and adds nothing to the model. */
    @Test
    public void radioSavedIntoAnElementIsTypedAndKeepsItsChildren() {
        Radio radio = ModelBinders.createRadio(null);
        radio.setTitle(new StringValue(radio, "Deezer radio"));
        // The child count is taken before the save so the later assertion shows that saving added
        // nothing to the radio.
        int children = radio.getChildren().size();
        Element element = DocumentHelper.createElement("entry");

        // The save writes into the element passed in rather than a new one; the last argument is
        // passed as it stands.
        ModelBinders.save(radio, element, "#//");

        // The element receives the xsi:type attribute from XmlConstants, with the value
        // DeezerRadio.
        assertEquals("DeezerRadio", element.attributeValue(XmlConstants.XSI_TYPE));
        assertEquals(children, radio.getChildren().size());
    }

    /** The TIDAL source keeps its chosen editorial list (charts or selection) across a restart. */
    @Test
    public void tidalSourceKeepsItsEditorialType() throws Exception {
        TidalDataSource source = ChartBinder.createDataSource(null);
        source.setIdentifierValue("tidal");
        source.setEditorialType(FeaturedType.SELECTION);

        TidalDataSource loaded = (TidalDataSource) roundTrip(source, TidalDataSource.class);

        // assertSame fits here because the editorial type is an enum constant, so the load must
        // yield that very constant.
        assertSame(FeaturedType.SELECTION, loaded.getEditorialType());
        assertEquals("tidal", loaded.getIdentifierValue());
    }

    /** A TIDAL artist keeps its album count, radio flag and fan count. */
    @Test
    public void tidalArtistKeepsItsCounts() throws Exception {
        TidalArtist artist = ChartBinder.createArtist(null);
        artist.setNumberAlbums(new IntValue(artist, 12));
        artist.setRadio(new BooleanValue(artist, true));
        artist.setNumberFans(new IntValue(artist, 3400));

        TidalArtist loaded = (TidalArtist) roundTrip(artist, TidalArtist.class);

        // IntValue and BooleanValue unwrap through getValue, so these compare the stored numbers
        // and flag.
        assertEquals(12, loaded.getNumberAlbums().getValue());
        assertTrue(loaded.getRadio().getValue());
        assertEquals(3400, loaded.getNumberFans().getValue());
    }

    /** A Spotify artist keeps its albums list and its counts. */
    @Test
    public void spotifyArtistKeepsItsAlbumsAndCounts() throws Exception {
        SpotifyArtist artist = TableBinder.createArtist(null);
        SpotifyAlbums albums = TableBinder.createAlbums(artist);
        // The album is created with the albums list as its owner and added to it before the list
        // is attached to the artist.
        albums.addAlbum(TableBinder.create(albums));
        artist.setAlbums(albums);
        artist.setNumberAlbums(new IntValue(artist, 1));
        artist.setNumberFans(new IntValue(artist, 99));

        SpotifyArtist loaded = (SpotifyArtist) roundTrip(artist, SpotifyArtist.class);

        assertNotNull(loaded.getAlbums());
        // One album went in, so the loaded list must hold exactly one.
        assertEquals(1, loaded.getAlbums().getAlbums().size());
        assertEquals(1, loaded.getNumberAlbums().getValue());
        assertEquals(99, loaded.getNumberFans().getValue());
    }
}
