/*
 * Connects the app to a music streaming web API. A lazily created single instance holds the
 * session, a cached user and per-user favorite lists, and every request goes through
 * performRequest. Login posts the credentials, stores the returned session id and country code in
 * private shared preferences, and notifies the registered PlaybackListeners of each auth state
 * change; getAuthState restores a stored session on first use. Catalog methods (album and playlist
 * tracks, genres, charts, search, stream URLs) build an endpoint path plus query parameters and
 * pass the parsed JSON to ModelParser. Favorites are fetched in pages of 150 and appended to
 * in-memory lists, which clearCaches drops and updateFavorite keeps in step with adds and
 * removals.
 */
package com.melririx.playback2;

import android.content.Context;
import android.content.SharedPreferences;

import com.melririx.digest.Md5Hasher;
import com.melririx.player.tidal.TidalAlbum;
import com.melririx.player.tidal.TidalArtist;
import com.melririx.player.tidal.TidalGenre;
import com.melririx.player.tidal.TidalPlaylist;
import com.melririx.player.tidal.TidalTrack;
import com.melririx.player.tidal.TidalUser;

import app.model.ModelNode;

import java.io.BufferedReader;
import java.io.DataOutputStream;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.UnknownHostException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collection;
import java.util.HashMap;
import java.util.Iterator;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;

import org.apache.http.HttpStatus;
import org.apache.http.NameValuePair;
import org.apache.http.client.utils.URLEncodedUtils;
import org.apache.http.message.BasicNameValuePair;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;
import org.json.JSONTokener;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class TidalConnector {
	private static final Logger log = LoggerFactory.getLogger(TidalConnector.class);

	/**
	 * Selects the endpoint path segment and the ModelParser item type; genres and moods are both
	 * parsed as GENRE.
	 */
	public static enum MediaType
	{
		TRACK,
		ALBUM,
		ARTIST,
		USER,
		PLAYLIST,
		GENRE
	}

	/**
	 * getStreamUrl sends the constant's name verbatim as the soundQuality request parameter.
	 */
	public static enum SoundQuality {
		LOSSLESS_HD,
		LOSSLESS,
		HIGH,
		LOW
	}

	/**
	 * login moves NONE to ONGOING and then to SUCCEEDED or FAILED; logoff returns to NONE, and
	 * getAuthState turns NONE into SUCCEEDED when a stored session id exists.
	 */
	public static enum AuthState {
		TIDAL_AUTH_NONE,
		TIDAL_AUTH_ONGOING,
		TIDAL_AUTH_SUCCEEDED,
		TIDAL_AUTH_FAILED
	}

	public static enum BrowseCategory {
		NONE,
		BY_MOOD,
		BY_GENRE,
		NEW,
		RECOMMENDED,
		TOP20,
		RISING,
		DISCOVERY
	}

	public static enum SubscriptionLevel {
		FREE,
		BASIC,
		PREMIUM,
		HIFI,
		PROFESSIONAL
	}

	private static TidalConnector instance;

	private Context context;
	private String clientVersion;
	private String apiToken;
	/**
	 * Null until login or loadSession finds one; when non-null it is appended to every request
	 * URL, and getAuthState treats it as a live session.
	 */
	private String sessionId;
	private String countryCode;
	/**
	 * Id of the user whose favorite playlists are in the playlists cache; a call for another user
	 * drops that cache.
	 */
	private String playlistUserId;

	private AuthState authState;

	/**
	 * Listeners called on every auth state change; register, deregister and notify all synchronize
	 * on the list itself.
	 */
	private List<PlaybackListener> authHandlers;
	private ModelParser parser;
	private TidalUser user;
	/**
	 * Set after a user lookup came back empty, so getUser stops repeating the request until
	 * clearUserCache or logoff resets it.
	 */
	private boolean userMissing;

	private boolean prefetchEnabled;
	/**
	 * For each favorite type, the Requested flag lets the background full load start only once,
	 * and the Exhausted flag records that the last page was empty or failed, so later calls serve
	 * the cached list.
	 */
	boolean tracksRequested;
	boolean tracksExhausted;
	boolean albumsRequested;
	boolean albumsExhausted;
	boolean artistsRequested;
	boolean artistsExhausted;
	private boolean playlistsExhausted;
	private List<TidalGenre> recentItems;
	/**
	 * Cached after the first successful fetch and sorted by title; clearCaches leaves these in
	 * place.
	 */
	private List genres;
	private List moods;
	/**
	 * releaseListener starts a ReleaseTask only while this is non-null.
	 */
	ResultCallback listener;
	private List<TidalTrack> favoriteTracks;
	private List<TidalAlbum> favoriteAlbums;
	private List<TidalArtist> favoriteArtists;
	private List playlists;

	private boolean online = true;

	private List cachedItems;


	/**
	 * Result of getStreamUrl: the playable address plus the quality the server reports; both
	 * fields are fixed at construction.
	 */
	public static class StreamUrl {
		private String url;
		private String quality;

		public StreamUrl(String url, String quality) {
			this.url = url;
			this.quality = quality;
		}

		public String getUrl() {
			return this.url;
		}

		public String getQuality() {
			return this.quality;
		}
	}

	/**
	 * Picks the API token and client version from the application package name. It starts with
	 * AuthState NONE, so the first getAuthState call checks the stored session.
	 */
	private TidalConnector(Context context)
	{
		this.context = context;
		if (context.getApplicationContext().getPackageName().contains("whd")) {
			TidalConnector.log.debug("Tidal Connector for OTTER-App.");
			this.apiToken = "YOUR_TIDAL_API_TOKEN_OTTER";
			this.clientVersion = "OTTER_PLAYER_ANDROID";
		} else {
			TidalConnector.log.debug("Tidal Connector for HERON-App.");
			this.apiToken = "YOUR_TIDAL_API_TOKEN_HERON";
			this.clientVersion = "HERON_PLAYER_ANDROID";
		}

		this.parser = new ModelParser();
		this.recentItems = new ArrayList();
		this.authState = AuthState.TIDAL_AUTH_NONE;
		this.authHandlers = new ArrayList();
	}

	public boolean isAvailable()
	{
		return true;
	}

	/**
	 * Because isAvailable returns true, this returns true exactly when isOnline() is true; the
	 * check for a user status text that parses to 2 runs only in the isAvailable-false branch.
	 */
	public boolean canPlayMusic()
	{
		boolean result = false;
		if (isOnline())
		{
			if (!isAvailable())
			{
				if (isAuthenticated()) {
					TidalUser user = getUser();
					if (user == null) {
						log.warn("Cannot play music - no user data found.");
						return result;
					}
					result = Integer.parseInt(user.getStatusText()) == 2;
				}
			}
			else
			{
				result = true;
			}

		}
		return result;
	}

	/**
	 * Writes both values synchronously with commit, so a later loadSession in the same process
	 * reads them back from the same keys.
	 */
	public void saveSession(String sessionId, String countryCode) {
		SharedPreferences.Editor editor = getPreferences().edit();
		editor.putString("td_ssn", sessionId);
		editor.putString("countryCode", countryCode);
		editor.commit();
	}

	public void loadSession() {
		this.sessionId = getPreferences().getString("td_ssn", null);
		this.countryCode = getPreferences().getString("countryCode", null);
	}

	/**
	 * Removes only the stored copies; logoff clears the in-memory session id separately.
	 */
	public void clearSession(){
		SharedPreferences.Editor editor = getPreferences().edit();
		editor.remove("td_ssn");
		editor.remove("countryCode");
		editor.commit();
	}

	/**
	 * All session data lives in this one private preferences file; save, load and clear must use
	 * the same two keys.
	 */
	private SharedPreferences getPreferences() {
		return this.context.getSharedPreferences("tidalData", Context.MODE_PRIVATE);
	}

	/**
	 * Lazily creates the single instance; on every call after the first the context argument is
	 * ignored.
	 */
	public static TidalConnector getInstance(Context context)
	{
		if (instance == null)
			instance = new TidalConnector(context);
		return instance;
	}

	/**
	 * Goes through getAuthState, so the first call may read the stored session from preferences
	 * and move the state to SUCCEEDED.
	 */
	public boolean isAuthenticated()
	{
		return getAuthState() == AuthState.TIDAL_AUTH_SUCCEEDED;
	}

	/**
	 * Null handlers are ignored; adding the same handler twice means it is called twice per
	 * notification.
	 */
	public void registerAuthHandler(PlaybackListener handler)
	{
		if (handler != null) {
			log.debug("registerAuthHandler()");
			synchronized (authHandlers) {
				authHandlers.add(handler);
			}
		}
	}

	/**
	 * remove takes out one occurrence, so a handler registered twice stays registered once.
	 */
	public void deregisterAuthHandler(PlaybackListener handler)
	{
		if (handler != null) {
			log.debug("deregisterAuthHandler()");
			synchronized (authHandlers) {
				authHandlers.remove(handler);
			}
		}
	}

	/**
	 * onComplete runs while holding the authHandlers lock, over a copy of the list, so a handler
	 * may deregister from inside onComplete (the login dialog does once the login is over).
	 */
	private void notifyAuthHandlers()
	{
		synchronized (authHandlers) {
			Iterator iterator = new ArrayList(authHandlers).iterator();

			while(iterator.hasNext()) {
				PlaybackListener handler = (PlaybackListener) iterator.next();
				handler.onComplete();
			}
		}
	}

	/**
	 * While the state is NONE, every call reloads the session id and country code from
	 * preferences, and a stored id promotes the state to SUCCEEDED without contacting the server.
	 * ONGOING and FAILED are returned unchanged and never consult the stored session.
	 */
	public AuthState getAuthState()
	{
		AuthState result;
		if (authState == AuthState.TIDAL_AUTH_NONE) {
			loadSession();
			if (sessionId != null) {
				authState = AuthState.TIDAL_AUTH_SUCCEEDED;
			}
		}

		result = authState;
		return result;
	}

	/**
	 * Handlers are notified twice: once when the state becomes ONGOING and again with SUCCEEDED or
	 * FAILED. The method is not GET, so the credentials go out as a form-encoded POST body.
	 */
	public void login(String username, String password)
	{
		log.debug("authenticateUser " + username);
		this.authState = AuthState.TIDAL_AUTH_ONGOING;
		this.notifyAuthHandlers();

		String sign = this.clientVersion + username + Md5Hasher.md5Hex(password);
		sign += this.apiToken;
		sign = Md5Hasher.md5Hex(sign);

		JSONObject jsonObject = (JSONObject) callWithParams(
				getApiBase() + "/login/username",
				Arrays.asList("username", "password", "clientVersion"),
				Arrays.asList(username, password, this.clientVersion),
				"POST");
		// A null result covers network failures, any non-200 status, unparsable bodies and error
		// objects recognised by ModelParser; all of them end in FAILED.
		if (jsonObject != null) {
			this.sessionId = jsonObject.optString("sessionId");
			this.countryCode = jsonObject.optString("countryCode");

			// The state must be SUCCEEDED before clearUserCache and getUser run, because prewarm
			// and getUser both check isAuthenticated and would otherwise do nothing.
			this.authState = AuthState.TIDAL_AUTH_SUCCEEDED;
			this.clearUserCache();
			// Persisted so that getAuthState can restore the session after a restart.
			this.saveSession(this.sessionId,  this.countryCode);
			this.getUser();
			this.notifyAuthHandlers();
		} else {
			log.debug("Authentication failed.");
			this.authState = AuthState.TIDAL_AUTH_FAILED;
			this.notifyAuthHandlers();
		}
	}

	/**
	 * The remote logout sends the current session id, so it runs before the field is cleared.
	 * Afterwards the state is NONE and no session is stored, so getAuthState stays at NONE.
	 */
	public void logoff()
	{
		log.debug("logoff");
		if (sessionId != null) {
			logoutRemote();
		}

		this.sessionId = null;
		this.user = null;
		this.userMissing = false;
		this.clearSession();

		this.authState = AuthState.TIDAL_AUTH_NONE;
		this.notifyAuthHandlers();
	}

	private void logoutRemote()
	{
		// With readResponse false the connection reads no input, so this call yields null whatever
		// the server answers; the local logoff proceeds either way.
		JSONObject jsonObject = (JSONObject) performRequest(getApiBase() + "/logout", null, "POST", false);
	}

	/**
	 * Drops the cached user so the next getUser fetches it again, then clears the recent items and
	 * the favorite caches.
	 */
	public void clearUserCache()
	{
		this.user = null;
		this.userMissing = false;

		if (this.recentItems != null) {
			this.recentItems.clear();
		}

		this.clearCaches();
	}

	/**
	 * Each favorite list is cleared and set to null, and null is what the getters test to choose
	 * between serving the cache and fetching. The method ends with prewarm, which refills the
	 * lists in the background when allowed.
	 */
	public void clearCaches()
	{
		if (this.favoriteTracks != null) {
			this.favoriteTracks.clear();
			this.favoriteTracks = null;
		}

		if (this.favoriteAlbums != null) {
			this.favoriteAlbums.clear();
			this.favoriteAlbums = null;
		}

		if (this.favoriteArtists != null) {
			this.favoriteArtists.clear();
			this.favoriteArtists = null;
		}

		if (this.cachedItems != null) {
			this.cachedItems.clear();
			this.cachedItems = null;
		}

		if (this.playlists != null) {
			// The owner id is reset together with the list, so getPlaylistsOfUser does not compare
			// against a stale user.
			this.playlistUserId = null;
			this.playlists.clear();
			this.playlists = null;
		}

		this.prewarm();
	}

	/**
	 * Starts InitialLoadTask on a new thread only when setPrefetchEnabled(true) was called and a
	 * session exists, then blocks the calling thread for 500 ms.
	 */
	public void prewarm()
	{
		log.debug("Prewarm user favorites etc.");
		if (this.prefetchEnabled && isAuthenticated()) {
			this.runAsync(new InitialLoadTask(this));

			try {
				Thread.sleep(500L);
			} catch (Exception ignored) {
				;
			}
		} else {
			log.debug("  Do not prewarm (not online or user is not logged in).");
		}

	}

	/**
	 * Returns null when not authenticated. Otherwise the user is fetched once from the sessions
	 * endpoint and cached; if parsing yields no user, userMissing blocks further attempts until
	 * the cache is cleared.
	 */
	public TidalUser getUser() {
		TidalUser result;
		if (!this.isAuthenticated()) {
			result = null;
		} else {
			if (this.user == null && !this.userMissing) {
				JSONObject jsonObject = (JSONObject) callGet(getApiBase() + "/sessions/" + this.sessionId);
				if (jsonObject != null) {
					this.user = this.parser.parseFreeUser(jsonObject);
				}

				if (this.user == null) {
					this.userMissing = true;
				} else {
					// The subscription details are applied to the same user object that getUser
					// caches and returns.
					this.loadSubscription(this.user);
				}
			}

			result = this.user;
		}
		return result;
	}

	private void loadSubscription(TidalUser user)
	{
		if (user != null) {
			JSONObject json = (JSONObject) callGet(getApiBase() + "/users/" + user.getIdentifier() + "/subscription");
			this.parser.applyUserInfo(json, user);
		}

	}

	/**
	 * One request for at most 150 tracks with no offset; returns null when the request fails.
	 */
	public List getTracksOfAlbum(String albumId) {
		TidalConnector.log.debug("getTracksOfAlbum albumId: " + albumId);
		String url = String.format(getApiBase() + "/albums/%s/tracks", albumId);
		Map params = defaultParams();
		params.put("limit", Integer.toString(150));
		JSONObject jsonObject = (JSONObject)this.callApi(url, params);
		List result = null;
		if (jsonObject != null) {
			result = this.parser.parseList(jsonObject, MediaType.TRACK);
		}
		return result;
	}

	/**
	 * Asks for up to 1000 tracks in a single request; there is no paging here.
	 */
	public List getTracksOfPlaylist(String playlistId)
	{
		TidalConnector.log.debug("getTracksOfPlaylist playlistId: " + playlistId);
		String url = String.format(getApiBase() + "/playlists/%s/tracks", playlistId);
		Map params = defaultParams();
		params.put("limit", "1000");
		JSONObject jsonObject = (JSONObject)this.callApi(url, params);
		List result = null;
		if (jsonObject != null) {
			result = this.parser.parseList(jsonObject, MediaType.TRACK);
		}
		return result;
	}

	/**
	 * chunk selects a 150-item page: chunk 2 sends offset 300, and a negative chunk omits offset,
	 * so the server default applies.
	 */
	public List getAlbumsOfArtist(String artistId, int chunk) {
		TidalConnector.log.debug("getAlbumsOfArtist artistId: " + artistId + " items: " + chunk * 150 + " - 150");
		String url = String.format(getApiBase() + "/artists/%s/albums", artistId);
		Map params = defaultParams();
		params.put("limit", Integer.toString(150));
		if(chunk >= 0){
			params.put("offset", Integer.toString(chunk * 150));
		}

		JSONObject jsonObject = (JSONObject)this.callApi(url, params);
		List result = null;
		if (jsonObject != null) {
			result = this.parser.parseList(jsonObject, MediaType.ALBUM);
		}
		return result;
	}

	/**
	 * Fetched once; a failed request leaves the cache null, so the next call retries. Items are
	 * keyed by title in a TreeMap, so the result is sorted by title, and a repeated title keeps
	 * only the last genre parsed.
	 */
	public List getGenres()
	{
		List result;
		if (this.genres != null) {
			result = this.genres;
		} else {
			JSONArray json = (JSONArray)this.callGet(getApiBase() + "/genres");
			if (json != null) {
				this.genres = new ArrayList();
				Collection list = this.parser.parseList(json, true, true, MediaType.GENRE);
				Map hash = new TreeMap();
				Iterator iterator = list.iterator();

				while(iterator.hasNext()) {
					TidalGenre genre = (TidalGenre)iterator.next();
					hash.put(genre.getTitle(), genre);
				}

				this.genres.addAll(hash.values());
			}

			result = this.genres;
		}
		return result;
	}


	/**
	 * Same caching and title sorting as getGenres, but against the moods endpoint.
	 */
	public List getMoods()
	{
		List result;
		if (this.moods != null) {
			result = this.moods;
		} else {
			JSONArray json = (JSONArray)this.callGet(getApiBase() + "/moods");
			if (json != null) {
				this.moods = new ArrayList();
				Collection list = this.parser.parseList(json, true, true, MediaType.GENRE);
				Map hash = new TreeMap();
				Iterator iterator = list.iterator();

				while(iterator.hasNext()) {
					TidalGenre genre = (TidalGenre)iterator.next();
					hash.put(genre.getTitle(), genre);
				}

				this.moods.addAll(hash.values());
			}

			result = this.moods;
		}
		return result;
	}

	/**
	 * A null quality leaves soundQuality out of the request. The returned quality is the one the
	 * server reports, which can differ from the one requested. A failed request returns null.
	 */
	public StreamUrl getStreamUrl(String trackId, SoundQuality quality)
	{
		TidalConnector.log.debug("getDownloadUrlForTrack() " + trackId + " in quality:" + quality);
		Map params = new HashMap();
		if (quality != null) {
			params.put("soundQuality", quality.name());
		}

		JSONObject jsonObject = (JSONObject)this.callApi(getApiBase() + "/tracks/" + trackId + "/streamurl", params);
		if (jsonObject == null) {
			return null;
		}
		String url = jsonObject.optString("url");
		String soundQuality = jsonObject.optString("soundQuality");
		TidalConnector.log.debug("Quality of track:" + soundQuality);
		return new StreamUrl(url, soundQuality);
	}

	/**
	 * Only TRACK, ALBUM and PLAYLIST map to a genre sub-path, and any other type throws; at most
	 * 150 items are requested.
	 */
	public List getByGenre(MediaType queryFor, String genreId)
	{
		log.debug("get by genre: " + queryFor);
		String entityType;
		switch(queryFor) {
			case TRACK:
				entityType = "tracks";
				break;
			case ALBUM:
				entityType = "albums";
				break;
			case PLAYLIST:
				entityType = "playlists";
				break;
			default:
				throw new RuntimeException("Not supported genre-queryFor:" + queryFor);
		}

		String url = getApiBase() + "/genres/" + genreId + "/" + entityType;
		Map params = defaultParams();
		params.put("limit", Integer.toString(150));
		JSONObject jsonObject = (JSONObject)this.callApi(url, params);
		return this.parser.parseList(jsonObject, false, true, queryFor);
	}

	/**
	 * chartId becomes a path segment under featured; only TRACK and ALBUM are accepted, and at
	 * most 150 items are requested.
	 */
	public List getCharts(MediaType queryFor, String chartId)
	{
		log.debug("get charts: " + queryFor);
		String attr;
		switch(queryFor) {
			case TRACK:
				attr = "tracks";
				break;
			case ALBUM:
				attr = "albums";
				break;
			default:
				throw new RuntimeException("Not supported chart-queryFor:" + queryFor);
		}

		String url = getApiBase() + "/featured/" + chartId + "/" + attr;
		Map params = defaultParams();
		params.put("limit", Integer.toString(150));
		JSONObject jsonObject = (JSONObject)this.callApi(url, params);
		return this.parser.parseList(jsonObject, false, true, queryFor);
	}

	/**
	 * chunk -1 asks for the whole list: it is served from the cache when present, otherwise a
	 * StreamLoop is started and null is returned. A non-negative chunk fetches offset chunk*150
	 * and appends the page to the cache, so pages must be requested in order to avoid gaps or
	 * repeats.
	 */
	public List getFavoriteTracks(TidalUser user, int chunk) {
		List list = null;
		if (user == null) {
			list = null;
		} else if (this.favoriteTracks != null && (chunk == -1 || this.tracksExhausted)) {
			list = new ArrayList(this.favoriteTracks);
		} else if (chunk > 15) {
			this.tracksExhausted = true;
		} else {
			// Reset before each fetch; only an empty or failed page sets it again.
			this.tracksExhausted = false;
			if (chunk == -1 && this.favoriteTracks == null) {
				// The StreamLoop starts at most once while tracksRequested stays set, and this
				// call returns null either way.
				if (!this.tracksRequested) {
					this.tracksRequested = true;
					this.runAsync(new StreamLoop(this, user));
				}
			} else {
				log.debug("get favorite songs of user: " + user.getIdentifier() + ", chunk " + chunk);
				String url = String.format(getApiBase() + "/users/%s/favorites/tracks", user.getIdentifier());
				Map params = defaultParams();
				params.put("limit", Integer.toString(150));
				if (chunk >= 0) {
					params.put("offset", Integer.toString(chunk * 150));
				}

				JSONObject jsonObject = (JSONObject)this.callApi(url, params);
				if (jsonObject != null) {
					list = this.parser.parseList(jsonObject, MediaType.TRACK);
					if (this.favoriteTracks == null) {
						this.favoriteTracks = new ArrayList(list);
					} else {
						this.favoriteTracks.addAll(list);
					}

					// An empty page is the end marker; after it every call gets the cached list.
					if (list.isEmpty()) {
						this.tracksExhausted = true;
					}

					log.debug("fav songs found " + list.size());
				} else {
					// A failed request also counts as the end, so later calls serve what was
					// cached instead of retrying.
					this.tracksExhausted = true;
					list = null;
				}
			}
		}

		return list;
	}

	/**
	 * Same paging and caching rules as getFavoriteTracks, with PrefetchLoop as the background
	 * loader.
	 */
	public List getFavoriteAlbums(TidalUser user, int chunk) {
		List list;
		if (user == null) {
			list = null;
		} else if (this.favoriteAlbums != null && (chunk == -1 || this.albumsExhausted)) {
			list = new ArrayList(this.favoriteAlbums);
		} else if (chunk > 15) {
			this.albumsExhausted = true;
			list = null;
		} else {
			this.albumsExhausted = false;
			if (chunk == -1 && this.favoriteAlbums == null) {
				if (!this.albumsRequested) {
					this.albumsRequested = true;
					this.runAsync(new PrefetchLoop(this, user));
				}
				list = null;
			} else {
				log.debug("get favorite albums of user: " + user.getIdentifier() + "; chunk: " + chunk);
				String url = String.format(getApiBase() + "/users/%s/favorites/albums", user.getIdentifier());
				Map params = defaultParams();
				params.put("limit", Integer.toString(150));
				if (chunk >= 0) {
					params.put("offset", Integer.toString(chunk * 150));
				}

				JSONObject jsonObject = (JSONObject)this.callApi(url, params);
				if (jsonObject != null) {
					list = this.parser.parseList(jsonObject, MediaType.ALBUM);

					if (this.favoriteAlbums == null) {
						this.favoriteAlbums = new ArrayList(list);
					} else {
						this.favoriteAlbums.addAll(list);
					}

					if (list.isEmpty()) {
						this.albumsExhausted = true;
					}

					log.debug("fav albums found " + list.size());
				} else {
					this.albumsExhausted = true;
					list = null;
				}
			}
		}

		return list;
	}
	/**
	 * Hands the release to a ReleaseTask on a new thread, and only when a listener is set.
	 */
	final void releaseListener()
	{
		if(listener != null){
			this.runAsync(new ReleaseTask(this));
		}
	}


	/**
	 * Each call starts a fresh thread that nothing joins, so callers get no completion signal.
	 */
	private void runAsync(Runnable r) {
		Thread t = new Thread(r);
		t.start();
	}

	/**
	 * Same paging and caching rules as getFavoriteTracks, with UpdateLoop as the background loader
	 * and the three-argument parseList for artists.
	 */
	public List getFavoriteArtists(TidalUser user, int chunk) {
		List list = null;
		if (user == null) {
			list = null;
		} else if (this.favoriteArtists != null && (chunk == -1 || this.artistsExhausted)) {
			list = new ArrayList(this.favoriteArtists);
		} else if (chunk > 15) {
			this.artistsExhausted = true;
		} else {
			this.artistsExhausted = false;
			if (chunk == -1 && this.favoriteArtists == null) {
				if (!this.artistsRequested) {
					this.artistsRequested = true;
					this.runAsync(new UpdateLoop(this, user));
				}
			} else {
				log.debug("get favorite artists of user: " + user.getIdentifier() + ", chunk: " + chunk);
				String url = String.format(getApiBase() + "/users/%s/favorites/artists", user.getIdentifier());
				Map params = defaultParams();
				params.put("limit", Integer.toString(150));
				if (chunk >= 0) {
					params.put("offset", Integer.toString(chunk * 150));
				}

				JSONObject jsonObject = (JSONObject)this.callApi(url, params);
				if (jsonObject != null) {
					list = this.parser.parseList(jsonObject, true, MediaType.ARTIST);

					if (this.favoriteArtists == null) {
						this.favoriteArtists = new ArrayList(list);
					} else {
						this.favoriteArtists.addAll(list);
					}

					if (list.isEmpty()) {
						this.artistsExhausted = true;
					}

					log.debug("fav artists found " + list.size());
				} else {
					this.artistsExhausted = true;
					list = null;
				}
			}
		}

		return list;
	}

	public void removeFavorite(ModelNode model)
	{
		log.debug("remove from favorites: " + model);
		this.updateFavorite(model, false);
	}

	public void addFavorite(ModelNode model)
	{
		log.debug("add to favorites: " + model);
		this.updateFavorite(model, true);
	}

	/**
	 * Synchronized on the connector, so adds and removes run one at a time. Adding POSTs the id as
	 * a form field to the type's favorites endpoint, and removing sends DELETE with the id as the
	 * last path segment. Tracks are matched by getIdText, the other types by getIdentifier.
	 */
	private synchronized void updateFavorite(ModelNode model, boolean add) {


		// save (or remove) the item on Tidal
		String id, queryParam, endPoint;
		if(model instanceof TidalAlbum){
			id = ((TidalAlbum)model).getIdentifier();
			queryParam = "albumId";
			endPoint = "albums";
		} else if(model instanceof TidalTrack) {
			id = ((TidalTrack)model).getIdText();
			queryParam = "trackId";
			endPoint = "tracks";
		} else if(model instanceof TidalArtist) {
			id = ((TidalArtist)model).getIdentifier();
			queryParam = "artistId";
			endPoint = "artists";
		} else if(model instanceof TidalPlaylist) {
			id = ((TidalPlaylist)model).getIdentifier();
			queryParam = "uuid";
			endPoint = "playlists";
		}
		else {
			// Any other model type throws before a request is sent.
			throw new RuntimeException("Not handled:" + model);
		}


		TidalUser user = this.getUser();
		String url = String.format(getApiBase() + "/users/%s/favorites/%s", user.getIdentifier(), endPoint);
		Map params = defaultParams();
		String method;
		if(add){
			method = "POST";
			params.put(queryParam, id);
		} else {
			method = "DELETE";
			url = url + "/" + id;
		}

		// The caches below are updated whatever the response.
		callApi(url, params, method);

		try {
			// Blocks the calling thread for 150 ms while it still holds the monitor.
			Thread.sleep(150L);
		} catch (InterruptedException ignored) {
			;
		}

		// keep the cached favorite lists in sync with the change; a list not loaded yet is
		// fetched with the change later
		if(model instanceof TidalTrack && this.favoriteTracks != null) {
			// Only the first entry with a matching id is removed. With no match, item stays null,
			// and remove(null) finds nothing to drop unless the list holds a null.
			TidalTrack item = null;
			if(!add){
				Iterator it = this.favoriteTracks.iterator();
				while (it.hasNext()) {
					TidalTrack track = (TidalTrack)it.next();
					if (track.getIdText().equals(id)) {
						item = track;
						break;
					}
				}
				this.favoriteTracks.remove(item);
			} else {
				// The passed model object itself is appended to the end of the cache.
				this.favoriteTracks.add((TidalTrack)model);
			}
		}

		if(model instanceof TidalAlbum && this.favoriteAlbums != null) {
			TidalAlbum item = null;
			if(!add){
				Iterator it = this.favoriteAlbums.iterator();
				while (it.hasNext()) {
					TidalAlbum album = (TidalAlbum)it.next();
					if (album.getIdentifier().equals(id)) {
						item = album;
						break;
					}
				}
				this.favoriteAlbums.remove(item);
			} else {
				this.favoriteAlbums.add((TidalAlbum)model);
			}
		}

		if(model instanceof TidalArtist && this.favoriteArtists != null) {
			TidalArtist item = null;
			if(!add){
				Iterator it = this.favoriteArtists.iterator();
				while (it.hasNext()) {
					TidalArtist artist = (TidalArtist)it.next();
					if (artist.getIdentifier().equals(id)) {
						item = artist;
						break;
					}
				}
				this.favoriteArtists.remove(item);
			} else {
				this.favoriteArtists.add((TidalArtist)model);
			}
		}

		// Playlists are matched by identifier, the same value sent as the uuid field.
		if(model instanceof TidalPlaylist && this.playlists != null) {
			TidalPlaylist item = null;
			if(!add){
				Iterator it = this.playlists.iterator();
				while (it.hasNext()) {
					TidalPlaylist playlist = (TidalPlaylist)it.next();
					if (playlist.getIdentifier().equals(id)) {
						item = playlist;
						break;
					}
				}
				this.playlists.remove(item);
			} else {
				this.playlists.add((TidalPlaylist)model);
			}
		}

	}

	/**
	 * With favoritesOnly, pages are cached per user under the same rules as favorite tracks, and
	 * the cache is returned only once the list is exhausted. Without it, the user's own playlists
	 * come from a different endpoint on every call and are never cached.
	 */
	public List getPlaylistsOfUser(String userId, int chunk, boolean favoritesOnly) {
		List list = null;
		if (favoritesOnly) {
			// Switching to another user discards the cached pages and the exhausted flag before
			// anything is fetched.
			if (this.playlistUserId != null && !this.playlistUserId.equals(userId)) {
				this.playlists = null;
				this.playlistsExhausted = false;
			}

			this.playlistUserId = userId;
			if (this.playlists != null && this.playlistsExhausted) {
				list = new ArrayList(this.playlists);
				return list;
			}
		}

		log.debug("get playlists of user: " + userId + " chunk: " + chunk);
		String url = String.format(getApiBase() + "/users/%s/favorites/playlists", userId);
		if (!favoritesOnly) {
			url = String.format(getApiBase() + "/users/%s/playlists", userId);
		}

		Map params = defaultParams();
		params.put("limit", Integer.toString(150));
		if (chunk >= 0) {
			params.put("offset", Integer.toString(chunk * 150));
		}

		JSONObject jsonObject = (JSONObject)this.callApi(url, params);
		if (jsonObject != null) {
			list = this.parser.parseList(jsonObject, MediaType.PLAYLIST);
			if (favoritesOnly) {
				if (this.playlists == null) {
					this.playlists = new ArrayList(list);
				} else {
					this.playlists.addAll(list);
				}

				// A negative chunk sends no offset, so its one response is treated as the complete
				// list: after a call with chunk -1, the next favorites call returns the cache.
				if (list.isEmpty() || chunk < 0) {
					this.playlistsExhausted = true;
				}
			}

			log.debug("playlists found " + list.size());
		}

		return list;
	}

	/**
	 * Both arguments go into the path as given; for example, moods and an id give
	 * /moods/{id}/playlists. At most 150 items are requested.
	 */
	public List getPlaylistsOf(String sourceCategory, String sourceId)
	{
		TidalConnector.log.debug("get playlists of \'" + sourceCategory + "\': " + sourceId);
		String url = String.format(getApiBase() + "/%s/%s/playlists", sourceCategory, sourceId);
		Map params = defaultParams();
		params.put("limit", Integer.toString(150));
		JSONObject jsonObject = (JSONObject)this.callApi(url, params);
		List list = null;
		if (jsonObject != null) {
			list = this.parser.parseList(jsonObject, MediaType.PLAYLIST);
			log.debug("playlists found " + list.size());
		}
		return list;
	}

	/**
	 * First page, with up to 150 results.
	 */
	public List search(String queryString, MediaType queryFor)
	{
		return this.search(queryString, queryFor, 0, 150);
	}

	/**
	 * The offset is page times pageSize: page 2 with pageSize 50 sends offset 100, and a negative
	 * page omits offset. Results are requested in RANKING order.
	 */
	public List search(String queryString, MediaType queryFor, int page, int pageSize)
	{
		TidalConnector.log.debug("search string: " + queryString);
		String entityType;
		switch(queryFor) {
			case TRACK:
				entityType = "/tracks";
				break;
			case ALBUM:
				entityType = "/albums";
				break;
			case ARTIST:
				entityType = "/artists";
				break;
			case PLAYLIST:
				entityType = "/playlists";
				break;
			default:
				throw new RuntimeException("Not supported search for:" + queryFor);
		}

		Map params = defaultParams();
		params.put("query", queryString);
		params.put("order", "RANKING");
		params.put("limit", Integer.toString(pageSize));
		if(page >= 0){
			params.put("offset", Integer.toString(page * pageSize));
		}

		JSONObject jsonObject = (JSONObject)this.callApi(getApiBase() + "/search" + entityType, params);
		List result = null;
		if (jsonObject != null) {
			result = this.parser.parseList(jsonObject, false, true, queryFor);
		}
		return result;
	}

	/**
	 * Pairs names and values by index. A value list shorter than the name list throws
	 * IndexOutOfBoundsException, extra values are ignored, and a repeated name keeps its last
	 * value.
	 */
	private Object callWithParams(String url, List<String> paramNames, List<String> paramValues, String httpMethod)
	{
		Map params = new HashMap();
		if (paramNames != null && paramValues != null) {
			for(int i = 0; i < paramNames.size(); ++i) {
				params.put(paramNames.get(i), paramValues.get(i));
			}
		}
		return callApi(url, params, httpMethod);
	}

	/**
	 * Returns a new mutable map on each call, so callers can add their own keys without affecting
	 * other requests.
	 */
	public Map<String, String> defaultParams()
	{
		return new HashMap();
	}

	/**
	 * A null method makes performRequest use GET.
	 */
	public Object callApi(String url, Map params) {
		return callApi(url, params, null);
	}

	private Object callGet(String url) {
		return callApi(url, defaultParams(), null);
	}

	private Object callApi(String url, Map<String, String> queryParams, String method) {
		return performRequest(url, queryParams, method, true);
	}

	/**
	 * Returns the parsed JSON value or null. Null covers network errors, any status other than
	 * 200, an empty body, a body of true or false, a body that is not JSON and an object that
	 * ModelParser recognises as an API error. Callers cast the result to the JSON type they
	 * expect.
	 */
	private Object performRequest(String url, Map<String, String> queryParams, String method, boolean readResponse) {


		if(method == null){
			method = "GET";
		}
		
		// prepare params as url query part (and maybe as payload):

		List<NameValuePair> params = new LinkedList<NameValuePair>();
		if (queryParams != null) {
			for (Map.Entry<String, String> e : queryParams.entrySet()) {
				params.add(new BasicNameValuePair(e.getKey(), e.getValue()));
			}
		}

		// All parameters are form-encoded once; the same string becomes the query part for GET and
		// the request body for every other method.
		String paramsStr = URLEncodedUtils.format(params, "UTF-8");

		// prepare url:

		String urlWithParams = url + "?token=" + apiToken;

		// The token, country code and session id travel in the query string for every method,
		// appended without encoding.
		if (countryCode != null) {
			urlWithParams = urlWithParams + "&countryCode=" + countryCode;
		}

		if (sessionId != null) {
			urlWithParams+="&sessionId=" + sessionId;
		}

		boolean urlAlreadyHasParams = false;
		// The token already put a question mark in the URL, so GET parameters are joined with an
		// ampersand; with no parameters the URL ends in a bare ampersand.
		if("GET".equals(method)){
			urlAlreadyHasParams = true;
			if(urlWithParams.contains("?")){
				urlWithParams = urlWithParams + "&";
			} else {
				urlWithParams = urlWithParams + "?";
			}
			urlWithParams = urlWithParams + paramsStr;
		}

		// connect:

		log.debug("call url "+url);





		HttpURLConnection connection = null;
		int status = -1;
		String content = null;
		String message=null;
		try {
			URL u = new URL(urlWithParams);
			connection = (HttpURLConnection)u.openConnection();
			connection.setRequestMethod(method);
			connection.setUseCaches(false);
			// With readResponse false, content stays null, so the method returns null even when
			// the request succeeds.
			connection.setDoInput(readResponse);
			// Only a read timeout of 15 seconds is set; connecting uses the platform default.
			connection.setReadTimeout(15000);

			if(!urlAlreadyHasParams){
				// we don't duplicate the params in GET requests
				connection.setDoOutput(true);
				connection.setRequestProperty("Content-Type",
						"application/x-www-form-urlencoded");
				// URL-encoded text is ASCII, so its byte count equals its character count.
				connection.setRequestProperty("Content-Length", "" + Integer.toString(paramsStr.getBytes().length));
				DataOutputStream wr = new DataOutputStream(connection.getOutputStream());
				wr.writeBytes(paramsStr);
				wr.flush();
				wr.close();
			} else {
				connection.connect();
			}

			//Get Response
			status = connection.getResponseCode();
			message = connection.getResponseMessage();
			if(readResponse){
				InputStream is;
				// Non-200 responses are read from the error stream, which may be null; that body
				// is read but dropped below.
				if(status != HttpStatus.SC_OK){
					is = connection.getErrorStream();
				} else {
					is = connection.getInputStream();
				}

				if(is != null){
					StringBuilder html = new StringBuilder();
					String line;
					BufferedReader rd = new BufferedReader(new InputStreamReader(is));
					while ((line = rd.readLine()) != null) {
						// Lines are joined without separators, which JSON parsing tolerates
						// because newlines are only whitespace there.
						html.append(line);
					}
					content = html.toString();
				}
			}
		} catch (Exception e) {
			// The online field is private and assigned only here, so one failed host lookup makes
			// isOnline, and with it canPlayMusic, return false for the rest of this instance's
			// life.
			if(e instanceof UnknownHostException){
				log.warn("Tidal cannot be reached - is the device offline?");
				online = false;
				return null;
			}

			log.debug(e.getMessage(), e);
			return null;
		} finally {
			if (connection != null) {
				connection.disconnect();
			}
		}

		// A 204 No Content response also gives a null result, just without the error log.
		if (connection != null  && status != HttpStatus.SC_OK) {
			if(status != HttpStatus.SC_NO_CONTENT){
				log.error("HTTP Response not OK. Code: " + status + ", msg:" + message);
			}
			content = null;
		}


		Object jsonObject = null;
		if (content != null && content.length() != 0) {
			if (!"true".equals(content) && !"false".equals(content)) {
				try {
					// nextValue reads the first JSON value, so the result can be a JSONObject, a
					// JSONArray or a plain value.
					jsonObject = (new JSONTokener(content)).nextValue();
				} catch (JSONException e) {
					log.error(e.getMessage(), e);
					return null;
				}

				ApiError error = null;
				// Only objects are checked for an error payload; arrays are returned as parsed.
				if (jsonObject instanceof JSONObject) {
					JSONObject jo = (JSONObject)jsonObject;
					error = this.parser.parseError(jo);
				}

				if (error != null) {
					log.debug("Tidal error: code: " + error.getCode() + ", message: " + error.getMessage());
					jsonObject = null;
				}
			}
		}


		return jsonObject;
	}

	/**
	 * Must be enabled before login or clearCaches for prewarm to start background loading.
	 */
	public void setPrefetchEnabled(boolean enabled) {
		this.prefetchEnabled = enabled;
	}

	public boolean isOnline() {
		return online;
	}

	// The base URLs of the API and of the images are settings (system properties
	// melririx.tidal.base and melririx.tidal.images), which point at the service on this machine.
	private static String getApiBase() {
		// When the property is unset this returns null, which concatenation turns into the text
		// null at the start of every URL.
		return System.getProperty("melririx.tidal.base");
	}

	// Builds the image URL from an image id and the requested dimensions.
	public static final String getImageUrl(String imageString, String imageDimensions) {
		if(imageString == null){
			return null;
		}
		// Dashes in the id become path separators: id ab-cd with dimensions 320x320 gives the
		// images base followed by /ab/cd/320x320.jpg.
		return System.getProperty("melririx.tidal.images") + "/" + imageString.replace('-', '/') + "/" + imageDimensions + ".jpg";
	}
}
