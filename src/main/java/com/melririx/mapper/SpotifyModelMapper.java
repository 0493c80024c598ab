/*
 * Turns Spotify data into the app's Spotify model objects along two paths: convertSimpleList maps
 * lists of typed Web API models, while parseObjectItems and parseJsonArray read raw JSON arrays.
 * On the JSON path, playlists and users are first filled into PlaylistSimple or UserPrivate by
 * readPlaylist and readUser, then passed to the same to* converters. Each converter returns null
 * for null input, and both list builders drop null results, so the lists they return are never
 * null but may be empty. parseError pulls an ApiError out of an error response. The mapper keeps
 * no per-call state, so its methods can be called in any order.
 */
package com.melririx.mapper;

import com.melririx.mapper.SpotifyConnector.MediaType;
import com.melririx.playback2.ApiError;
import com.melririx.player.spotify.SpotifyAlbum;
import com.melririx.player.spotify.SpotifyArtist;
import com.melririx.player.spotify.SpotifyGenre;
import com.melririx.player.spotify.SpotifyPlaylist;
import com.melririx.player.spotify.SpotifyTrack;
import com.melririx.player.spotify.SpotifyUser;
import com.melririx.player.xml.binding.source.media.table.TableBinder;

import java.util.ArrayList;
import java.util.List;

import kaaes.spotify.webapi.android.models.AlbumSimple;
import kaaes.spotify.webapi.android.models.Artist;
import kaaes.spotify.webapi.android.models.ArtistSimple;
import kaaes.spotify.webapi.android.models.PlaylistSimple;
import kaaes.spotify.webapi.android.models.Track;
import kaaes.spotify.webapi.android.models.UserPrivate;

import org.json.JSONArray;
import org.json.JSONObject;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * Model mapper to architecture objects
 */
public class SpotifyModelMapper {

    private static final Logger logger = LoggerFactory.getLogger(SpotifyModelMapper.class);

    /**
     * Same as parseObjectItemsOpt with both flags true; the element class of the returned raw list
     * depends on type, as parseJsonArray decides.
     */
    List parseObjectItems(JSONObject page, MediaType type) {
        return parseObjectItemsOpt(page, true, true, type);
    }

    List parseObjectItemsOpt(JSONObject page, boolean trace, boolean optional, MediaType type) {
        // items stays null when page is null or has no array under "items", and parseJsonArray
        // turns that null into an empty list.
        JSONArray items = null;
        if (page != null) {
            items = page.optJSONArray("items");
        }
        return parseJsonArray(items, trace, optional, type);
    }

    /*
     * Convert usefull list to architecture list
     */
    <T> List<T> convertSimpleList(List resources, MediaType type) {
        // Every element must be of the class that matches type (AlbumSimple, ArtistSimple,
        // PlaylistSimple or Track), or the cast throws ClassCastException; T is unchecked, so a
        // wrong T only fails later, where the caller reads the list. GENRE and USER add nothing,
        // so they give an empty list.
        List<T> ret = new ArrayList<>();
        // A null list gives an empty list rather than null.
        if (resources != null) {
            for (Object item : resources) {
                Object it = null;
                // A null type throws NullPointerException here, and a type outside these cases
                // throws RuntimeException, but either happens only when resources has at least one
                // element.
                switch (type) {
                case ALBUM: {
                    // A null element passes the cast, comes back null from the converter and is
                    // skipped.
                    it = toAlbum((AlbumSimple) item);
                    if (it != null) {
                        ret.add((T) it);
                    }
                    break;
                }
                case ARTIST: {
                    it = toArtist((ArtistSimple) item);
                    if (it != null) {
                        ret.add((T) it);
                    }
                    break;
                }
                case GENRE: {
                    break;
                }
                case PLAYLIST: {
                    it = toPlaylist((PlaylistSimple) item);
                    if (it != null) {
                        ret.add((T) it);
                    }
                    break;
                }
                case TRACK: {
                    it = toTrack((Track) item);
                    if (it != null) {
                        ret.add((T) it);
                    }
                    break;
                }
                case USER: {
                    break;
                }
                default:
                    throw new RuntimeException("Unexpected type:" + type);
                }

            }
        }
        return ret;
    }

    /*
     * Parse Json array to list
     */
    List parseJsonArray(JSONArray array, boolean trace, boolean optional, MediaType type) {
        // Each element is read with optJSONObject, so a non-object entry comes back null, the
        // converters turn it into null and it is skipped. Only GENRE, PLAYLIST and USER produce
        // entries; ALBUM, ARTIST and TRACK always give an empty list.
        List ret = new ArrayList<>();
        if (array != null) {
            for (int i = 0; i < array.length(); i++) {
                JSONObject it = array.optJSONObject(i);

                // As in convertSimpleList, a null or unlisted type throws only when the array is
                // non-empty.
                switch (type) {
                case ALBUM: {
                    break;
                }
                case ARTIST: {
                    break;
                }
                case GENRE: {
                    SpotifyGenre toFileItem = toFileItem(it);
                    if (toFileItem != null) {
                        ret.add(toFileItem);
                    }
                    break;
                }
                case PLAYLIST: {
                    // Example: {"id":"x","name":"y","uri":"z"} becomes a playlist with identifier
                    // x, title text y and link text z.
                    SpotifyPlaylist toPlaylist = toPlaylist(readPlaylist(it));
                    if (toPlaylist != null) {
                        ret.add(toPlaylist);
                    }
                    break;
                }
                case TRACK: {
                    break;
                }
                case USER: {
                    // Example: {"id":"x","display_name":"n","email":"m","product":"p"} becomes a
                    // user with identifier x, name n, email m and subscription type p; missing
                    // keys become empty strings through optString.
                    SpotifyUser userProfile = toUserProfile(readUser(it));
                    if (userProfile != null) {
                        ret.add(userProfile);
                    }
                    break;
                }
                default: {
                    throw new RuntimeException("Unexpected type:" + type);
                }
                }

            }
        }
        return ret;
    }

    /**
     * Copies the four fields that readUser fills (i, e, c, d) into a new user; a null input gives
     * null.
     */
    SpotifyUser toUserProfile(UserPrivate u) {
        SpotifyUser ret = null;
        if (u != null) {
            SpotifyUser user = TableBinder.createUser(null);
            user.setIdentifier(u.i);
            user.setNameText(u.e);
            user.setEmailText(u.c);
            user.setSubscriptionTypeText(u.d);
            ret = user;
        }
        return ret;
    }

    /*
     * Transform Spotify Album to our model
     */
    SpotifyAlbum toAlbum(AlbumSimple alb) {
        SpotifyAlbum ret = null;
        if (alb != null) {
            SpotifyAlbum album = TableBinder.create(null);
            album.setIdentifier(alb.m);
            album.setTitle(alb.o);
            album.setLink(alb.l);
            // The cover comes only from the first element of n and stays unset when n is null or
            // empty.
            if (alb.n != null && !alb.n.isEmpty()) {
                album.setCover(alb.n.get(0).c);
            }
            ret = album;
        }
        return ret;
    }

    /*
     * Transform Spotify Item file to our model
     */
    SpotifyGenre toFileItem(JSONObject json) {
        SpotifyGenre ret;
        if (json != null) {
            // An entry may wrap its data in an "item" object; when it does, the fields are read
            // from inside it, otherwise from the entry itself. Example:
            // {"item":{"path":"p","name":"a"}} gives identifier p, title a and an empty cover,
            // since optString returns an empty string for a missing key.
            JSONObject wrapped = json.optJSONObject("item");
            if (wrapped != null) {
                json = wrapped;
            }
            SpotifyGenre fileItem = TableBinder.createGenre(null);
            fileItem.setIdentifier(json.optString("path"));
            fileItem.setTitle(json.optString("name"));
            fileItem.setCover(json.optString("image"));
            ret = fileItem;
        } else {
            ret = null;
        }
        return ret;
    }

    /*
     * Transform Spotify Playlist to our model
     */
    SpotifyPlaylist toPlaylist(PlaylistSimple ups) {
        // Fields g, i and n go to identifier, title text and link text, the same fields
        // readPlaylist fills from id, name and uri.
        SpotifyPlaylist ret = null;
        if (ups != null) {
            SpotifyPlaylist pl = TableBinder.createPlaylist(null);
            pl.setIdentifier(ups.g);
            pl.setTitleText(ups.i);
            pl.setLinkText(ups.n);
            ret = pl;
        }
        return ret;
    }

    /*
     * Transform Spotify Artist to our model
     */
    SpotifyArtist toArtist(ArtistSimple ar) {
        SpotifyArtist artistEntity = null;
        if (ar != null) {
            SpotifyArtist artist = TableBinder.createArtist(null);
            artist.setIdentifier(ar.g);
            artist.setName(ar.h);
            artist.setLink(ar.j);
            // The picture is read only from the full Artist subclass and only from the first
            // element of its list c; a plain ArtistSimple, or a null or empty list, leaves it
            // unset.
            if (ar instanceof Artist) {
                Artist af = (Artist) ar;
                if (af.c != null && !af.c.isEmpty()) {
                    artist.setPicture(af.c.get(0).c);
                }
            }
            artistEntity = artist;
        }
        return artistEntity;
    }

    /*
     * Transform Spotify Track to our model
     */
    public SpotifyTrack toTrack(Track srcTrack) {
        SpotifyTrack ret = null;
        if (srcTrack != null) {
            SpotifyTrack mTrack = TableBinder.createTrack(null);
            mTrack.setIdText(srcTrack.m);
            mTrack.setTitleText(srcTrack.n);
            mTrack.setLinkText(srcTrack.r);
            // Only the first element of d is used; with none, the artist fields stay unset. Album
            // fields are set only when a is non-null.
            ArtistSimple firstArtist = firstArtist(srcTrack.d);
            if (firstArtist != null) {
                mTrack.setArtistIdText(firstArtist.g);
                mTrack.setArtistNameText(firstArtist.h);
            }
            if (srcTrack.a != null) {
                mTrack.setAlbumIdText(srcTrack.a.m);
                mTrack.setAlbumNameText(srcTrack.a.o);
            }
            ret = mTrack;
        }
        return ret;
    }

    ApiError parseError(JSONObject response) {
        ApiError e = null;
        if (response != null) {
            // Gives null when the response is null or has no "error" object, so a null result
            // means no error was found. optString turns a numeric code into text, so 401 becomes
            // "401", and missing keys become empty strings.
            JSONObject error = response.optJSONObject("error");
            if (error != null) {
                String messageText = error.optString("message");
                String typeText = error.optString("type");
                String errorCodeText = error.optString("code");
                e = new ApiError(messageText, typeText, errorCodeText);
            }
        }
        return e;
    }

    /*
     * Read a Web API playlist object; null gives null
     */
    private PlaylistSimple readPlaylist(JSONObject o) {
        // Builds a PlaylistSimple from raw JSON so that toPlaylist serves both the typed path and
        // the JSON path.
        PlaylistSimple ret = null;
        if (o != null) {
            ret = new PlaylistSimple();
            ret.g = o.optString("id");
            ret.i = o.optString("name");
            ret.n = o.optString("uri");
        }
        return ret;
    }

    /*
     * Read a Web API user object; null gives null
     */
    private UserPrivate readUser(JSONObject o) {
        UserPrivate ret = null;
        if (o != null) {
            ret = new UserPrivate();
            ret.i = o.optString("id");
            ret.e = o.optString("display_name");
            ret.c = o.optString("email");
            ret.d = o.optString("product");
        }
        return ret;
    }

    /**
     * Returns the first element, or null for a null or empty list.
     */
    private ArtistSimple firstArtist(List<ArtistSimple> artists) {
        ArtistSimple ret = null;
        if (artists != null && artists.size() > 0) {
            ret = artists.get(0);
        }
        return ret;
    }

}
