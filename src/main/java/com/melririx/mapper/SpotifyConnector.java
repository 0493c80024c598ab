package com.melririx.mapper;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

import app.model.ModelNode;

import com.melririx.player.spotify.SpotifyUser;

import java.util.List;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * Connector of the Spotify source: sign-in and the Spotify Web API, one instance per process.
 * MainActivity removes the Spotify source at every start (initUnusedSource) and the app holds no
 * Spotify sign-in service, so the connector is a signed-out client with no server: it is not
 * authenticated, not available and has no user, every list request fails (null), and favourites
 * need a signed-in user.
 */
public class SpotifyConnector {

    private static final Logger logger = LoggerFactory.getLogger(SpotifyConnector.class);

    /** The browse list a Spotify state row opens. */
    public enum BrowseCategory {
        NONE, BY_MOOD, BY_GENRE, NEW, RECOMMENDED, TOP20
    }

    /** The item kinds of the Web API's lists (SpotifyModelMapper). */
    public enum MediaType {
        ALBUM, ARTIST, GENRE, PLAYLIST, TRACK, USER
    }

    private static SpotifyConnector instance;

    private SpotifyConnector() {
    }

    public static synchronized SpotifyConnector getInstance(Context context) {
        if (instance == null) {
            instance = new SpotifyConnector();
        }
        return instance;
    }

    /** Signed out: no sign-in has ever succeeded. */
    public boolean isAuthenticated() {
        return false;
    }

    /** False while the last request to the service failed; there is no service to reach. */
    public boolean isAvailable() {
        return false;
    }

    /** The signed-in user, null while signed out. */
    public SpotifyUser getUser() {
        return null;
    }

    /** Starts the sign-in; without a sign-in service the client stays signed out. */
    public void authenticateUser(Activity activity) {
        logger.info("No Spotify sign-in service; staying signed out.");
    }

    /** Every activity result reaches here (MainActivity); none belongs to a sign-in of ours. */
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
    }

    public void logoff() {
    }

    // The lists of the Web API. Each request fails, as no server answers: null.

    public List getGenres() {
        return null;
    }

    public List getMoods() {
        return null;
    }

    public List getPlaylistsOf(String category, String id) {
        return null;
    }

    public List getByGenre(MediaType type, String genreId) {
        return null;
    }

    public List getCharts(MediaType type, String chartId) {
        return null;
    }

    public List search(String text, MediaType type) {
        return null;
    }

    public List getTracksOfAlbum(String albumId) {
        return null;
    }

    public List getTracksOfPlaylist(String playlistId) {
        return null;
    }

    public List getAlbumsOfArtist(String artistId, int offset) {
        return null;
    }

    /** The user's favourite artists. */
    public List getRisingItems(SpotifyUser user, int chunk) {
        return null;
    }

    /** The user's favourite tracks. */
    public List getNewReleases(SpotifyUser user, int chunk) {
        return null;
    }

    /** The user's favourite albums. */
    public List getTopItems(SpotifyUser user, int chunk) {
        return null;
    }

    /** Favourites belong to a signed-in user; signed out there are none to change. */
    public void addFavorite(ModelNode item) {
    }

    public void removeFavorite(ModelNode item) {
    }
}
