/*
 * Stand-in for the Spotify Web API model of kaaes spotify-web-api-android (not served by any
 * registry): only the fields com.melririx.mapper.SpotifyModelMapper reads, under the one-letter
 * names it reads them by.
 */
package kaaes.spotify.webapi.android.models;

public class ArtistSimple {
    /** id */
    public String g;
    /** name */
    public String h;
    /** link */
    public String j;
}
