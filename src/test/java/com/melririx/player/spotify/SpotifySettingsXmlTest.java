/*
 * Builds a model with a Spotify data source that carries genre and mood, and a playlist holding
 * one Spotify track. It saves the model to text, loads and propagates it, and checks every field
 * came back. The saved text must name SpotifyDataSource. Saving the loaded model again must give
 * exactly the same text, so nothing is lost or added in one round trip.
 */
package com.melririx.player.spotify;

import static com.melririx.TestSupport.load;
import static com.melririx.TestSupport.save;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.melririx.player.config.AirSuiteModel;
import com.melririx.player.config2.PlayerXmlFactory;
import com.melririx.player.media.model.DataSources;
import com.melririx.player.model.Playlist;
import com.melririx.player.xml.binding.source.media.table.TableBinder;

import org.junit.Test;

/** A settings file of an earlier version that holds the Spotify source and a Spotify track in a playlist. */
public class SpotifySettingsXmlTest {

    @Test
    public void spotifySourceAndTrackLoadAndSave() throws Exception {
        AirSuiteModel model = PlayerXmlFactory.create(null);
        model.createConfiguration();
        DataSources sources = model.getConfiguration().createSources();
        // The source is created with the sources list as parent, then added to it.
        SpotifyDataSource source = TableBinder.createDataSource(sources);
        source.setIdentifierValue("Spotify");
        source.setGenre("pop");
        source.setMood("chill");
        sources.addDataSource(source);
        model.createPlaylists();
        Playlist playlist = model.getPlaylists().createPlaylist();
        // The track is created under the playlist and added as its only entry, so index 0 finds it
        // after loading.
        SpotifyTrack track = TableBinder.createTrack(playlist);
        track.setIdText("4uLU6hMCjMI75M1A2tKUQC");
        track.setTitleText("Song");
        track.setArtistNameText("Artist");
        track.setAlbumNameText("Album");
        playlist.addEntry(track);

        // Kept as text both to read back and to compare with the second save.
        String saved = save(model);
        AirSuiteModel loaded = (AirSuiteModel) load(saved, AirSuiteModel.class);
        loaded.propagate(loaded, loaded);

        SpotifyDataSource loadedSource = (SpotifyDataSource) loaded.getConfiguration().getSources().getDataSources().get(0);
        assertEquals("Spotify", loadedSource.getIdentifierValue());
        assertEquals("pop", loadedSource.getGenre());
        assertEquals("chill", loadedSource.getMood());
        SpotifyTrack loadedTrack = (SpotifyTrack) loaded.getPlaylists().getPlaylists().get(0).getEntries().get(0);
        assertEquals("4uLU6hMCjMI75M1A2tKUQC", loadedTrack.getIdText());
        assertEquals("Song", loadedTrack.getTitleText());
        assertEquals("Artist", loadedTrack.getArtistNameText());
        assertEquals("Album", loadedTrack.getAlbumNameText());
        // Shows the source is written under its own type name.
        assertTrue(saved.contains("SpotifyDataSource"));
        // Identical text after load and re-save means the round trip is stable.
        assertEquals(saved, save(loaded));
    }
}
