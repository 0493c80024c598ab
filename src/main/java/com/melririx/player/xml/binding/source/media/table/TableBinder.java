/*
 * Maps each Spotify model interface to a handler class in the spotify.xml2 package and gives every
 * type a load, save and create method. Loading turns a null argument into a handler instance with
 * no owner through the type's create method. It then calls setUnresolvedText with the version
 * before the handler's static reader, so the reader works on a stamped object, and returns that
 * object. Saving forwards to the handler's static writer and returns its element. Overloads are
 * chosen by the compile-time type of the first argument, and the class holds no fields.
 */
package com.melririx.player.xml.binding.source.media.table;

import app.model.GenericElement;
import com.melririx.player.spotify.SpotifyAlbum;
import com.melririx.player.spotify.SpotifyAlbums;
import com.melririx.player.spotify.SpotifyArtist;
import com.melririx.player.spotify.SpotifyDataSource;
import com.melririx.player.spotify.SpotifyGenre;
import com.melririx.player.spotify.SpotifyItem;
import com.melririx.player.spotify.SpotifyPlaylist;
import com.melririx.player.spotify.SpotifyTrack;
import com.melririx.player.spotify.SpotifyTracks;
import com.melririx.player.spotify.SpotifyUser;
import com.melririx.player.spotify.xml2.AlbumXmlHandler;
import com.melririx.player.spotify.xml2.ArtistXmlHandler;
import com.melririx.player.spotify.xml2.BasicItemXml;
import com.melririx.player.spotify.xml2.FilterXmlHandler;
import com.melririx.player.spotify.xml2.IdentifierItemXml;
import com.melririx.player.spotify.xml2.PlaylistXml;
import com.melririx.player.spotify.xml2.TrackListXml;
import com.melririx.player.spotify.xml2.TrackXmlHandler;
import com.melririx.player.spotify.xml2.UserPlaceholder;
import com.melririx.player.spotify.xml2.UserXml;

import org.dom4j.Element;

/**
 * Loads, saves and creates Spotify items from and to dom4j elements.
 */
public class TableBinder
{
    /**
     * SpotifyDataSource
     */
    public static SpotifyDataSource load(SpotifyDataSource filter, Element elem, String version)
    {
        // The parameter is named filter, matching the FilterXmlHandler class used for
        // SpotifyDataSource; a null filter becomes a new FilterXmlHandler with no owner.
        if (filter == null) {
            filter = createDataSource(null);
        }
        filter.setUnresolvedText(version);
        // Example: load(existing, elem, "3") returns the existing reference, after setting its
        // unresolved text to "3" and letting parseFilter work from elem.
        FilterXmlHandler.parseFilter(filter, elem, version);
        return filter;
    }
    public static Element save(SpotifyDataSource filter, Element elem, String version)
    {
        // Returns the element from FilterXmlHandler.toElement, which callers should keep rather
        // than relying on elem.
        return FilterXmlHandler.toElement(filter, elem, version);
    }
    public static SpotifyDataSource createDataSource(GenericElement owner)
    {
        return new FilterXmlHandler(owner);
    }

    /**
     * SpotifyItem
     */
    public static SpotifyItem load(SpotifyItem item, Element elem, String version)
    {
        // Null items become IdentifierItemXml instances with no owner, because every load here
        // passes null to its factory; call createItem directly when an owner is needed.
        if (item == null) {
            item = createItem(null);
        }
        item.setUnresolvedText(version);
        // Plain Spotify items use IdentifierItemXml for both reading and writing.
        IdentifierItemXml.readIdentifierItem(item, elem, version);
        return item;
    }
    public static Element save(SpotifyItem item, Element elem, String version)
    {
        return IdentifierItemXml.writeIdentifierItem(item, elem, version);
    }
    public static SpotifyItem createItem(GenericElement owner)
    {
        return new IdentifierItemXml(owner);
    }

    /**
     * SpotifyTrack
     */
    public static SpotifyTrack load(SpotifyTrack track, Element elem, String version)
    {
        if (track == null) {
            // Tracks default to UserPlaceholder, whose readTrack and writeTrack handle the
            // SpotifyTrack XML.
            track = createTrack(null);
        }
        track.setUnresolvedText(version);
        UserPlaceholder.readTrack(track, elem, version);
        return track;
    }
    public static Element save(SpotifyTrack track, Element elem, String version)
    {
        return UserPlaceholder.writeTrack(track, elem, version);
    }
    public static SpotifyTrack createTrack(GenericElement owner)
    {
        return new UserPlaceholder(owner);
    }

    /**
     * SpotifyAlbum
     */
    public static SpotifyAlbum load(SpotifyAlbum album, Element elem, String version)
    {
        if (album == null) {
            // The album factory is the plain create, so a null album becomes a TrackXmlHandler,
            // and its parseTracks then works on the album from elem.
            album = create(null);
        }
        album.setUnresolvedText(version);
        TrackXmlHandler.parseTracks(album, elem, version);
        return album;
    }
    public static Element save(SpotifyAlbum album, Element elem, String version)
    {
        return TrackXmlHandler.toElement(album, elem, version);
    }
    public static SpotifyAlbum create(GenericElement owner)
    {
        return new TrackXmlHandler(owner);
    }

    /**
     * SpotifyAlbums
     */
    public static SpotifyAlbums load(SpotifyAlbums albums, Element elem, String version)
    {
        if (albums == null) {
            // The SpotifyAlbums collection uses AlbumXmlHandler, not the TrackXmlHandler used for
            // a single album.
            albums = createAlbums(null);
        }
        albums.setUnresolvedText(version);
        AlbumXmlHandler.parseAlbum(albums, elem, version);
        return albums;
    }
    public static Element save(SpotifyAlbums albums, Element elem, String version)
    {
        return AlbumXmlHandler.toElement(albums, elem, version);
    }
    public static SpotifyAlbums createAlbums(GenericElement owner)
    {
        return new AlbumXmlHandler(owner);
    }

    /**
     * SpotifyArtist
     */
    public static SpotifyArtist load(SpotifyArtist artist, Element elem, String version)
    {
        if (artist == null) {
            artist = createArtist(null);
        }
        artist.setUnresolvedText(version);
        // Artists are parsed by ArtistXmlHandler.parseArtist only after the version is set.
        ArtistXmlHandler.parseArtist(artist, elem, version);
        return artist;
    }
    public static Element save(SpotifyArtist artist, Element elem, String version)
    {
        return ArtistXmlHandler.toElement(artist, elem, version);
    }
    public static SpotifyArtist createArtist(GenericElement owner)
    {
        return new ArtistXmlHandler(owner);
    }

    /**
     * SpotifyTracks
     */
    public static SpotifyTracks load(SpotifyTracks tracks, Element elem, String version)
    {
        if (tracks == null) {
            tracks = createTracks(null);
        }
        tracks.setUnresolvedText(version);
        // A non-null tracks object is passed as is to readTrackList; this method does not clear it
        // first.
        TrackListXml.readTrackList(tracks, elem, version);
        return tracks;
    }
    public static Element save(SpotifyTracks tracks, Element elem, String version)
    {
        return TrackListXml.writeTrackList(tracks, elem, version);
    }
    public static SpotifyTracks createTracks(GenericElement owner)
    {
        return new TrackListXml(owner);
    }

    /**
     * SpotifyUser
     */
    public static SpotifyUser load(SpotifyUser user, Element elem, String version)
    {
        // A user created here has a null owner, as with every other load in this class.
        if (user == null) {
            user = createUser(null);
        }
        user.setUnresolvedText(version);
        // Users go through the fromElement and toElement pair on UserXml.
        UserXml.fromElement(user, elem, version);
        return user;
    }
    public static Element save(SpotifyUser user, Element elem, String version)
    {
        return UserXml.toElement(user, elem, version);
    }
    public static SpotifyUser createUser(GenericElement owner)
    {
        return new UserXml(owner);
    }

    /**
     * SpotifyPlaylist
     */
    public static SpotifyPlaylist load(SpotifyPlaylist playlist, Element elem, String version)
    {
        // A non-null playlist is passed to readPlaylist and returned as the same reference.
        if (playlist == null) {
            playlist = createPlaylist(null);
        }
        playlist.setUnresolvedText(version);
        // Playlists use the readPlaylist and writePlaylist pair on PlaylistXml.
        PlaylistXml.readPlaylist(playlist, elem, version);
        return playlist;
    }
    public static Element save(SpotifyPlaylist playlist, Element elem, String version)
    {
        return PlaylistXml.writePlaylist(playlist, elem, version);
    }
    public static SpotifyPlaylist createPlaylist(GenericElement owner)
    {
        return new PlaylistXml(owner);
    }

    /**
     * SpotifyGenre
     */
    public static SpotifyGenre load(SpotifyGenre genre, Element elem, String version)
    {
        if (genre == null) {
            genre = createGenre(null);
        }
        genre.setUnresolvedText(version);
        // Genres are read with BasicItemXml.readBasicItem.
        BasicItemXml.readBasicItem(genre, elem, version);
        return genre;
    }
    public static Element save(SpotifyGenre genre, Element elem, String version)
    {
        // Saving a genre returns the result of BasicItemXml.applyName, the writer paired with
        // readBasicItem for this type.
        return BasicItemXml.applyName(genre, elem, version);
    }
    public static SpotifyGenre createGenre(GenericElement owner)
    {
        return new BasicItemXml(owner);
    }
}
