/*
 * Provides static load, save and create methods for the streaming-service model types, binding
 * each to a dom4j Element through a static reader and writer on its paired class. When the model
 * is null, load substitutes a default with no parent from the matching create method. It then sets
 * the namespace argument as the tag name, runs the reader and returns the model. Save returns the
 * writer's Element unchanged. Each create wraps the given parent in the paired class, so that
 * class also serves as the default concrete model.
 */
package com.melririx.player.xml.binding.model;

import app.model.GenericElement;
import com.melririx.player.deezer.DeezerAlbum;
import com.melririx.player.deezer.DeezerAlbums;
import com.melririx.player.deezer.DeezerArtist;
import com.melririx.player.deezer.DeezerDataSource;
import com.melririx.player.deezer.DeezerTrack;
import com.melririx.player.deezer.DeezerTracks;
import com.melririx.player.deezer.DeezerUser;
import com.melririx.player.deezer.Genre;
import com.melririx.player.deezer.Item;
import com.melririx.player.deezer.Playlist;
import com.melririx.player.deezer.Radio;
import com.melririx.player.deezer.StreamingDataSource;
import com.melririx.player.deezer.model.AlbumParser;
import com.melririx.player.deezer.model.AlbumsEmpty;
import com.melririx.player.deezer.model.ArtistParser;
import com.melririx.player.deezer.model.IdentifierXmlSerializer;
import com.melririx.player.deezer.model.MediaItem;
import com.melririx.player.deezer.model.PlaylistParser;
import com.melririx.player.deezer.model.RadioParser;
import com.melririx.player.deezer.model.RadioXmlSerializer;
import com.melririx.player.deezer.model.TrackList;
import com.melririx.player.deezer.model.TracksEmpty;
import com.melririx.player.deezer.model.TracksXmlSerializer;
import com.melririx.player.deezer.model.UserProfile;

import org.dom4j.Element;

/**
 * No fields or instance state. Overloads are chosen by the declared type of the model argument, so
 * a null literal must be cast to select one.
 */
public class ModelBinders {


    /**
     * Data-source models pair with RadioParser: readRadio fills the model, writeRadio serialises
     * it, and a RadioParser is the default instance.
     */
    public static DeezerDataSource load(DeezerDataSource model, Element element, String namespace) {
        if (model == null) {
            model = create(null);
        }
        model.setTagName(namespace);
        RadioParser.readRadio(model, element, namespace);
        return model;
    }


    public static Element save(DeezerDataSource model, Element element, String namespace) {
        return RadioParser.writeRadio(model, element, namespace);
    }


    public static DeezerDataSource create(GenericElement parent) {
        return new RadioParser(parent);
    }


    /**
     * Item models go through IdentifierXmlSerializer in both directions; when model is null,
     * createItem(null) supplies an IdentifierXmlSerializer with no parent before fromElement runs.
     */
    public static Item load(Item model, Element element, String namespace) {
        if (model == null) {
            model = createItem(null);
        }
        model.setTagName(namespace);
        IdentifierXmlSerializer.fromElement(model, element, namespace);
        return model;
    }


    public static Element save(Item model, Element element, String namespace) {
        return IdentifierXmlSerializer.toElement(model, element, namespace);
    }


    public static Item createItem(GenericElement parent) {
        return new IdentifierXmlSerializer(parent);
    }


    /**
     * Track models pair with AlbumsEmpty, whose readTrackInfo and writeTrackInfo do the work; the
     * default track is an AlbumsEmpty instance.
     */
    public static DeezerTrack load(DeezerTrack model, Element element, String namespace) {
        if (model == null) {
            model = createDeezerTrack(null);
        }
        model.setTagName(namespace);
        AlbumsEmpty.readTrackInfo(model, element, namespace);
        return model;
    }


    public static Element save(DeezerTrack model, Element element, String namespace) {
        return AlbumsEmpty.writeTrackInfo(model, element, namespace);
    }


    public static DeezerTrack createDeezerTrack(GenericElement parent) {
        return new AlbumsEmpty(parent);
    }


    /**
     * Album models are read with PlaylistParser.readPlaylist and written with writePlaylist.
     */
    public static DeezerAlbum load(DeezerAlbum model, Element element, String namespace) {
        if (model == null) {
            model = createDeezerAlbum(null);
        }
        model.setTagName(namespace);
        PlaylistParser.readPlaylist(model, element, namespace);
        return model;
    }


    public static Element save(DeezerAlbum model, Element element, String namespace) {
        return PlaylistParser.writePlaylist(model, element, namespace);
    }


    public static DeezerAlbum createDeezerAlbum(GenericElement parent) {
        return new PlaylistParser(parent);
    }


    /**
     * Artist models pair with ArtistParser for reading, for writing and as the default instance.
     */
    public static DeezerArtist load(DeezerArtist model, Element element, String namespace) {
        if (model == null) {
            model = createDeezerArtist(null);
        }
        model.setTagName(namespace);
        ArtistParser.readArtist(model, element, namespace);
        return model;
    }


    public static Element save(DeezerArtist model, Element element, String namespace) {
        return ArtistParser.writeArtist(model, element, namespace);
    }


    public static DeezerArtist createDeezerArtist(GenericElement parent) {
        return new ArtistParser(parent);
    }


    /**
     * The tracks collection model is read and written by TrackList, which the factory below also
     * returns as the default.
     */
    public static DeezerTracks load(DeezerTracks model, Element element, String namespace) {
        if (model == null) {
            model = createDeezerTracks(null);
        }
        model.setTagName(namespace);
        TrackList.readTrackList(model, element, namespace);
        return model;
    }


    public static Element save(DeezerTracks model, Element element, String namespace) {
        return TrackList.writeTrackList(model, element, namespace);
    }


    public static DeezerTracks createDeezerTracks(GenericElement parent) {
        return new TrackList(parent);
    }


    /**
     * Albums collection models are read through AlbumParser.readAlbum; saving uses
     * AlbumParser.ensureElement, and its Element is returned as is.
     */
    public static DeezerAlbums load(DeezerAlbums model, Element element, String namespace) {
        if (model == null) {
            model = createDeezerAlbums(null);
        }
        model.setTagName(namespace);
        AlbumParser.readAlbum(model, element, namespace);
        return model;
    }


    public static Element save(DeezerAlbums model, Element element, String namespace) {
        return AlbumParser.ensureElement(model, element, namespace);
    }


    public static DeezerAlbums createDeezerAlbums(GenericElement parent) {
        return new AlbumParser(parent);
    }


    /**
     * StreamingDataSource models pair with MediaItem, using readItem to load and writeItem to
     * save.
     */
    public static StreamingDataSource load(StreamingDataSource model, Element element, String namespace) {
        if (model == null) {
            model = createStreamingDataSource(null);
        }
        model.setTagName(namespace);
        MediaItem.readItem(model, element, namespace);
        return model;
    }


    public static Element save(StreamingDataSource model, Element element, String namespace) {
        return MediaItem.writeItem(model, element, namespace);
    }


    public static StreamingDataSource createStreamingDataSource(GenericElement parent) {
        return new MediaItem(parent);
    }


    /**
     * Radio models pair with the fromElement and toElement methods of TracksEmpty, and a null
     * model becomes a TracksEmpty with no parent.
     */
    public static Radio load(Radio model, Element element, String namespace) {
        if (model == null) {
            model = createRadio(null);
        }
        model.setTagName(namespace);
        TracksEmpty.fromElement(model, element, namespace);
        return model;
    }


    public static Element save(Radio model, Element element, String namespace) {
        return TracksEmpty.toElement(model, element, namespace);
    }


    public static Radio createRadio(GenericElement parent) {
        return new TracksEmpty(parent);
    }


    /**
     * User models are read and written by UserProfile, and a UserProfile is the default user.
     */
    public static DeezerUser load(DeezerUser model, Element element, String namespace) {
        if (model == null) {
            model = createDeezerUser(null);
        }
        model.setTagName(namespace);
        UserProfile.readUserProfile(model, element, namespace);
        return model;
    }


    public static Element save(DeezerUser model, Element element, String namespace) {
        return UserProfile.writeUserProfile(model, element, namespace);
    }


    public static DeezerUser createDeezerUser(GenericElement parent) {
        return new UserProfile(parent);
    }


    /**
     * Playlist models use TracksXmlSerializer in both directions and as the default instance.
     */
    public static Playlist load(Playlist model, Element element, String namespace) {
        if (model == null) {
            model = createPlaylist(null);
        }
        model.setTagName(namespace);
        TracksXmlSerializer.fromElement(model, element, namespace);
        return model;
    }


    public static Element save(Playlist model, Element element, String namespace) {
        return TracksXmlSerializer.toElement(model, element, namespace);
    }


    public static Playlist createPlaylist(GenericElement parent) {
        return new TracksXmlSerializer(parent);
    }


    /**
     * Genre models load through RadioXmlSerializer.fromElement, while save below calls its
     * applyName method rather than a toElement counterpart.
     */
    public static Genre load(Genre model, Element element, String namespace) {
        if (model == null) {
            model = createGenre(null);
        }
        model.setTagName(namespace);
        RadioXmlSerializer.fromElement(model, element, namespace);
        return model;
    }


    public static Element save(Genre model, Element element, String namespace) {
        return RadioXmlSerializer.applyName(model, element, namespace);
    }


    /**
     * Returning a RadioXmlSerializer as Genre means that class is a Genre subtype, which lets load
     * reassign model to it.
     */
    public static Genre createGenre(GenericElement parent) {
        return new RadioXmlSerializer(parent);
    }

}
