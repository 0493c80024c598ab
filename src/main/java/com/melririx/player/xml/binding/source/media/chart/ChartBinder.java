/*
 * Maps each Tidal model interface to one XML handler class and gives every type a load, save and
 * create trio of static methods. A load takes an existing object or null, swaps null for a new
 * instance from the matching create method with a null owner, and calls setUnresolvedText with the
 * version. It then hands object, element and version to the handler's static reader and returns
 * that same object. A save passes the object straight to the handler's static writer and returns
 * whatever element comes back; the class holds no fields, so calls share no state.
 */
package com.melririx.player.xml.binding.source.media.chart;

import app.model.GenericElement;
import com.melririx.player.tidal.TidalAlbum;
import com.melririx.player.tidal.TidalAlbums;
import com.melririx.player.tidal.TidalArtist;
import com.melririx.player.tidal.TidalDataSource;
import com.melririx.player.tidal.TidalGenre;
import com.melririx.player.tidal.TidalItem;
import com.melririx.player.tidal.TidalPlaylist;
import com.melririx.player.tidal.TidalStreamingDataSource;
import com.melririx.player.tidal.TidalTrack;
import com.melririx.player.tidal.TidalTracks;
import com.melririx.player.tidal.TidalUser;
import com.melririx.player.tidal.user.xml.AlbumElement;
import com.melririx.player.tidal.user.xml.AlbumElement2;
import com.melririx.player.tidal.user.xml.ArtistElement;
import com.melririx.player.tidal.user.xml.IdentifiedElement;
import com.melririx.player.tidal.user.xml.PlaylistElement;
import com.melririx.player.tidal.user.xml.PreviewTrackElement;
import com.melririx.player.tidal.user.xml.ProfileElement;
import com.melririx.player.tidal.user.xml.TidalAlbumGroupCodec;
import com.melririx.player.tidal.user.xml.TidalTrackGroupCodec;
import com.melririx.player.tidal.user.xml.TrackListElement;
import com.melririx.player.tidal.user.xml.UserElement;

import org.dom4j.Element;

/**
 * Loads, saves and creates Tidal items from and to dom4j elements.
 */
public class ChartBinder
{
    /**
     * TidalDataSource
     */
    public static TidalDataSource load(TidalDataSource dataSrc, Element elem, String version)
    {
        // A null argument is replaced by a ProfileElement from createDataSource with no owner, so
        // the returned reference may differ from the one passed in; callers must keep the return
        // value.
        if (dataSrc == null) {
            dataSrc = createDataSource(null);
        }
        // The version is set on the object before the reader runs, so fromElement works on an
        // object that already holds it.
        dataSrc.setUnresolvedText(version);
        ProfileElement.fromElement(dataSrc, elem, version);
        return dataSrc;
    }
    /**
     * Returns whatever ProfileElement.toElement returns, which callers should use instead of
     * assuming elem was the one filled.
     */
    public static Element save(TidalDataSource dataSrc, Element elem, String version)
    {
        return ProfileElement.toElement(dataSrc, elem, version);
    }
    public static TidalDataSource createDataSource(GenericElement owner)
    {
        return new ProfileElement(owner);
    }

    /**
     * TidalItem
     */
    public static TidalItem load(TidalItem obj, Element elem, String version)
    {
        // Java chooses among these load overloads by the compile-time type of the first argument,
        // so a variable declared as TidalItem is read through IdentifiedElement whatever its
        // runtime class.
        if (obj == null) {
            obj = createItem(null);
        }
        obj.setUnresolvedText(version);
        // Example: load(null, elem, "2") creates an IdentifiedElement with a null owner, sets its
        // unresolved text to "2", passes it to fromElement with elem and returns that new
        // instance.
        IdentifiedElement.fromElement(obj, elem, version);
        return obj;
    }
    public static Element save(TidalItem obj, Element elem, String version)
    {
        return IdentifiedElement.toElement(obj, elem, version);
    }
    public static TidalItem createItem(GenericElement owner)
    {
        return new IdentifiedElement(owner);
    }

    /**
     * TidalTrack
     */
    public static TidalTrack load(TidalTrack track, Element elem, String version)
    {
        if (track == null) {
            // Tracks default to PreviewTrackElement, the same class whose static readTrack and
            // writeTrack do the XML work.
            track = createTrack(null);
        }
        track.setUnresolvedText(version);
        PreviewTrackElement.readTrack(track, elem, version);
        return track;
    }
    public static Element save(TidalTrack track, Element elem, String version)
    {
        return PreviewTrackElement.writeTrack(track, elem, version);
    }
    public static TidalTrack createTrack(GenericElement owner)
    {
        return new PreviewTrackElement(owner);
    }

    /**
     * TidalAlbum
     */
    public static TidalAlbum load(TidalAlbum album, Element elem, String version)
    {
        if (album == null) {
            // The album factory is named plain create, unlike the other factories in this class,
            // and yields a TidalTrackGroupCodec.
            album = create(null);
        }
        album.setUnresolvedText(version);
        // Albums are read and written through TidalTrackGroupCodec.fromXml and toXml, while the
        // TidalAlbums collection below uses TidalAlbumGroupCodec.
        TidalTrackGroupCodec.fromXml(album, elem, version);
        return album;
    }
    public static Element save(TidalAlbum album, Element elem, String version)
    {
        return TidalTrackGroupCodec.toXml(album, elem, version);
    }
    public static TidalAlbum create(GenericElement owner)
    {
        return new TidalTrackGroupCodec(owner);
    }

    /**
     * TidalArtist
     */
    public static TidalArtist load(TidalArtist artist, Element elem, String version)
    {
        if (artist == null) {
            // An artist created here has no owner; call createArtist directly with an owner when
            // the artist must belong to a parent element.
            artist = createArtist(null);
        }
        artist.setUnresolvedText(version);
        ArtistElement.fromElement(artist, elem, version);
        return artist;
    }
    public static Element save(TidalArtist artist, Element elem, String version)
    {
        return ArtistElement.toElement(artist, elem, version);
    }
    public static TidalArtist createArtist(GenericElement owner)
    {
        return new ArtistElement(owner);
    }

    /**
     * TidalTracks
     */
    public static TidalTracks load(TidalTracks tracks, Element elem, String version)
    {
        if (tracks == null) {
            tracks = createTracks(null);
        }
        tracks.setUnresolvedText(version);
        // The track list is filled by TrackListElement.readTrackList from elem; a non-null tracks
        // argument is reused, not replaced.
        TrackListElement.readTrackList(tracks, elem, version);
        return tracks;
    }
    public static Element save(TidalTracks tracks, Element elem, String version)
    {
        return TrackListElement.writeTrackList(tracks, elem, version);
    }
    public static TidalTracks createTracks(GenericElement owner)
    {
        return new TrackListElement(owner);
    }

    /**
     * TidalAlbums
     */
    public static TidalAlbums load(TidalAlbums albums, Element elem, String version)
    {
        if (albums == null) {
            albums = createAlbums(null);
        }
        albums.setUnresolvedText(version);
        TidalAlbumGroupCodec.fromXml(albums, elem, version);
        return albums;
    }
    public static Element save(TidalAlbums albums, Element elem, String version)
    {
        // Saving albums goes through ensureElement rather than a toXml counterpart of fromXml; the
        // element returned from it is what this method hands back.
        return TidalAlbumGroupCodec.ensureElement(albums, elem, version);
    }
    public static TidalAlbums createAlbums(GenericElement owner)
    {
        return new TidalAlbumGroupCodec(owner);
    }

    /**
     * TidalStreamingDataSource
     */
    public static TidalStreamingDataSource load(TidalStreamingDataSource streamingDataSource, Element elem, String version)
    {
        if (streamingDataSource == null) {
            // A streaming data source defaults to PlaylistElement, and both reading and writing go
            // through that class's readPlaylist and writePlaylist.
            streamingDataSource = createStreaming(null);
        }
        streamingDataSource.setUnresolvedText(version);
        PlaylistElement.readPlaylist(streamingDataSource, elem, version);
        return streamingDataSource;
    }
    public static Element save(TidalStreamingDataSource streamingDataSource, Element elem, String version)
    {
        return PlaylistElement.writePlaylist(streamingDataSource, elem, version);
    }
    public static TidalStreamingDataSource createStreaming(GenericElement owner)
    {
        return new PlaylistElement(owner);
    }

    /**
     * TidalUser
     */
    public static TidalUser load(TidalUser user, Element elem, String version)
    {
        if (user == null) {
            user = createUser(null);
        }
        user.setUnresolvedText(version);
        // The user is read by UserElement.readUser after its version is set, in the same order as
        // the other load methods.
        UserElement.readUser(user, elem, version);
        return user;
    }
    public static Element save(TidalUser user, Element elem, String version)
    {
        return UserElement.writeUser(user, elem, version);
    }
    public static TidalUser createUser(GenericElement owner)
    {
        return new UserElement(owner);
    }

    /**
     * TidalPlaylist
     */
    public static TidalPlaylist load(TidalPlaylist playlist, Element elem, String version)
    {
        if (playlist == null) {
            playlist = createPlaylist(null);
        }
        playlist.setUnresolvedText(version);
        // Playlists map to AlbumElement2, so readAlbum and writeAlbum on that class handle
        // TidalPlaylist values.
        AlbumElement2.readAlbum(playlist, elem, version);
        return playlist;
    }
    public static Element save(TidalPlaylist playlist, Element elem, String version)
    {
        return AlbumElement2.writeAlbum(playlist, elem, version);
    }
    public static TidalPlaylist createPlaylist(GenericElement owner)
    {
        return new AlbumElement2(owner);
    }

    /**
     * TidalGenre
     */
    public static TidalGenre load(TidalGenre genre, Element elem, String version)
    {
        if (genre == null) {
            genre = createGenre(null);
        }
        genre.setUnresolvedText(version);
        // Genres map to AlbumElement and go through its fromElement and toElement pair.
        AlbumElement.fromElement(genre, elem, version);
        return genre;
    }
    public static Element save(TidalGenre genre, Element elem, String version)
    {
        return AlbumElement.toElement(genre, elem, version);
    }
    public static TidalGenre createGenre(GenericElement owner)
    {
        return new AlbumElement(owner);
    }
}
