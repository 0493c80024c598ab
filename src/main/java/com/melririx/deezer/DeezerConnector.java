package com.melririx.deezer;

import android.content.Context;
import android.content.SharedPreferences;

import com.melririx.player.deezer.DeezerAlbum;
import com.melririx.player.deezer.DeezerArtist;
import com.melririx.player.deezer.DeezerTrack;
import com.melririx.player.deezer.DeezerUser;
import com.melririx.player.deezer.Genre;
import com.melririx.player.deezer.Item;
import com.melririx.player.deezer.Radio;
import com.melririx.playback2.ApiError;

import app.model.ModelNode;

import java.io.BufferedReader;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.net.UnknownHostException;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;
import org.json.JSONTokener;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * Client of the Deezer web API (JSON over HTTP). The API's base URL is a setting, the system
 * property melririx.deezer.base. Every request carries the access token of the login (or of
 * ensureAnonymousAuth) as access_token; the answers become model objects through
 * MediaJsonParser, and an error answer ({"error":{...}}) becomes null.
 */
public class DeezerConnector {
	private static final Logger log = LoggerFactory.getLogger(DeezerConnector.class);

	public static enum MediaType {
		TRACK,
		ALBUM,
		ARTIST
	}

	public static enum AuthState {
		DEEZER_AUTH_NONE,
		DEEZER_AUTH_ONGOING,
		DEEZER_AUTH_SUCCEEDED,
		DEEZER_AUTH_FAILED
	}

	/** Items per page of the paged lists (favourites, albums of an artist, friends). */
	private static final int PAGE_SIZE = 100;

	private static DeezerConnector instance;

	private Context context;
	private String baseUrl;
	private String accessToken;

	private AuthState authState;

	private List<Refreshable> authHandlers;
	private MediaJsonParser parser;
	private DeezerUser user;
	private boolean userMissing;
	private CountryInfo country;

	private boolean prewarmEnabled;
	boolean tracksLoading;
	boolean tracksExhausted;
	boolean albumsLoading;
	boolean albumsExhausted;
	boolean artistsLoading;
	boolean artistsExhausted;
	CompletionListener refreshListener;
	private List favoriteTracks;
	private List favoriteAlbums;
	private List favoriteArtists;
	private List<Radio> favoriteRadios;
	private List genres;
	private List<Genre> radioGenres;

	private boolean online = true;

	/** Whether the last request of the current thread got a 200 answer that is no error answer. */
	private final ThreadLocal<Boolean> lastRequestOk = new ThreadLocal<Boolean>();

	private DeezerConnector(Context context) {
		this.context = context;
		this.baseUrl = System.getProperty("melririx.deezer.base");
		this.parser = new MediaJsonParser();
		this.authState = AuthState.DEEZER_AUTH_NONE;
		this.authHandlers = new ArrayList<Refreshable>();
	}

	/**
	 * The first caller's context is kept for the singleton's whole life; later contexts are
	 * ignored.
	 */
	public static DeezerConnector getInstance(Context context) {
		if (instance == null)
			instance = new DeezerConnector(context);
		return instance;
	}

	private SharedPreferences getPreferences() {
		return this.context.getSharedPreferences("deezerData", Context.MODE_PRIVATE);
	}

	public void addAuthHandler(Refreshable handler) {
		if (handler != null) {
			synchronized (authHandlers) {
				authHandlers.add(handler);
			}
		}
	}

	public void removeAuthHandler(Refreshable handler) {
		if (handler != null) {
			synchronized (authHandlers) {
				authHandlers.remove(handler);
			}
		}
	}

	/**
	 * Calls the handlers on a copy of the list, so a handler may remove itself from refresh().
	 */
	private void notifyAuthHandlers() {
		List<Refreshable> handlers;
		synchronized (authHandlers) {
			handlers = new ArrayList<Refreshable>(authHandlers);
		}
		for (Refreshable handler : handlers) {
			handler.refresh();
		}
	}

	/**
	 * Lazily restores the token of an earlier login; a stored token counts as logged in without
	 * asking the server.
	 */
	public AuthState getAuthState() {
		if (authState == AuthState.DEEZER_AUTH_NONE) {
			String saved = getPreferences().getString("dz_token", null);
			if (saved != null) {
				accessToken = saved;
				authState = AuthState.DEEZER_AUTH_SUCCEEDED;
			}
		}
		return authState;
	}

	public boolean isAuthenticated() {
		return getAuthState() == AuthState.DEEZER_AUTH_SUCCEEDED;
	}

	/**
	 * Handlers are notified twice: once with ONGOING, then with SUCCEEDED or FAILED, all on the
	 * caller's thread.
	 */
	public void authenticateUser(String email, String password) {
		log.debug("authenticateUser " + email);
		this.authState = AuthState.DEEZER_AUTH_ONGOING;
		notifyAuthHandlers();

		Map<String, String> params = new LinkedHashMap<String, String>();
		params.put("email", email);
		params.put("password", password);
		JSONObject json = performRequest("/auth", params, "POST");
		String token = json != null ? json.optString("access_token") : "";
		if (token.length() > 0) {
			this.accessToken = token;
			getPreferences().edit().putString("dz_token", token).commit();
			this.user = null;
			this.userMissing = false;
			this.authState = AuthState.DEEZER_AUTH_SUCCEEDED;
			getCurrentUser();
			clearCaches(true);
		} else {
			log.debug("Authentication failed.");
			this.authState = AuthState.DEEZER_AUTH_FAILED;
		}
		notifyAuthHandlers();
	}

	public void logOff() {
		log.debug("logOff");
		this.accessToken = null;
		this.user = null;
		this.userMissing = false;
		getPreferences().edit().remove("dz_token").commit();
		clearCaches(false);
		this.authState = AuthState.DEEZER_AUTH_NONE;
		notifyAuthHandlers();
	}

	/**
	 * Radios play without a login: without any token, this fetches an anonymous one. It does not
	 * change the auth state.
	 */
	public void ensureAnonymousAuth() {
		if (!isAuthenticated() && accessToken == null) {
			JSONObject json = performRequest("/auth/anonymous", null, null);
			if (json != null && json.optString("access_token").length() > 0) {
				accessToken = json.optString("access_token");
			}
		}
	}

	/**
	 * The logged-in user, fetched once; a failed lookup is remembered until the next login or
	 * logoff.
	 */
	public DeezerUser getCurrentUser() {
		if (!isAuthenticated()) {
			return null;
		}
		if (user == null && !userMissing) {
			user = parser.parseUser(performRequest("/user/me", null, null));
			userMissing = user == null;
		}
		return user;
	}

	/**
	 * The account is active when the server still knows the stored login.
	 */
	public boolean isAccountActive() {
		return getCurrentUser() != null;
	}

	public boolean canEditFavorites() {
		return getCurrentUser() != null;
	}

	/**
	 * Deezer is offered in some countries only; the answer of the country check is kept once it
	 * arrived.
	 */
	public boolean canPlayMusic() {
		if (!isOnline()) {
			return false;
		}
		if (country == null) {
			country = parser.parseCountry(performRequest("/infos", null, null));
		}
		return country != null && country.isOpen();
	}

	public boolean isOnline() {
		return online;
	}

	public void setPrewarmEnabled(boolean enabled) {
		this.prewarmEnabled = enabled;
	}

	/**
	 * When enabled and logged in, loads the favourites in the background.
	 */
	public void prewarmUserData() {
		if (prewarmEnabled && isAuthenticated()) {
			runAsync(new TrackStartTask(this));
		} else {
			log.debug("  Do not prewarm (not enabled or user is not logged in).");
		}
	}

	/**
	 * Drops the favourite lists, so the next call fetches them again; with prewarm, starts
	 * loading them at once.
	 */
	public void clearCaches(boolean prewarm) {
		favoriteTracks = null;
		favoriteAlbums = null;
		favoriteArtists = null;
		favoriteRadios = null;
		if (prewarm) {
			prewarmUserData();
		}
	}

	/**
	 * The release task starts only while a listener is set.
	 */
	final void fireRefreshListener() {
		if (refreshListener != null) {
			runAsync(new ReleaseTask(this));
		}
	}

	/**
	 * Each call starts a new unpooled thread.
	 */
	private void runAsync(Runnable r) {
		new Thread(r).start();
	}

	// ---- browse ----

	/**
	 * Kept once fetched; null while the server cannot be reached.
	 */
	public List getGenres() {
		if (genres == null) {
			genres = getList("/genre", null);
		}
		return genres;
	}

	/**
	 * Charts of a genre (0: all genres).
	 */
	public List getEditorialCharts(MediaType type, int genre) {
		return getList("/chart/" + genre + "/" + pathOf(type), null);
	}

	/**
	 * The editors' selection of a genre (0: all genres).
	 */
	public List getEditorialTracks(int genre) {
		return getList("/editorial/" + genre + "/selection", null);
	}

	public List search(String text, MediaType type) {
		Map<String, String> params = new LinkedHashMap<String, String>();
		params.put("q", text);
		return getList("/search/" + type.name().toLowerCase(Locale.ROOT), params);
	}

	/**
	 * A negative chunk asks for the first page without an index.
	 */
	public List getAlbumsOfArtist(String artistId, int chunk) {
		return getList("/artist/" + artistId + "/albums", pageParams(chunk));
	}

	public List getTracksOfAlbum(String albumId) {
		return getList("/album/" + albumId + "/tracks", null);
	}

	public List getTracksOfPlaylist(String playlistId) {
		return getList("/playlist/" + playlistId + "/tracks", null);
	}

	public List getPlaylists(String userId, int chunk) {
		return getList("/user/" + userId + "/playlists", pageParams(chunk));
	}

	public List getFriends(DeezerUser user, int chunk) {
		return user == null ? null : getList("/user/" + user.getIdentifier() + "/followings", pageParams(chunk));
	}

	// ---- radio ----

	/**
	 * Kept once fetched; null while the server cannot be reached.
	 */
	public List<Genre> getRadioGenres() {
		if (radioGenres == null) {
			radioGenres = getList("/radio/genres", null);
		}
		return radioGenres;
	}

	/**
	 * Never null: an empty list when the request fails.
	 */
	public List<Radio> getRadiosOfGenre(Genre genre) {
		List<Radio> radios = getList("/genre/" + genre.getIdentifier() + "/radios", null);
		return radios != null ? radios : new ArrayList<Radio>();
	}

	/**
	 * Never null: an empty list without user or when the request fails. Kept once fetched, and
	 * changed by addToFavorites/removeFromFavorites.
	 */
	public List<Radio> getFavoriteRadios(DeezerUser user) {
		if (user == null) {
			return new ArrayList<Radio>();
		}
		if (favoriteRadios == null) {
			favoriteRadios = getList("/user/" + user.getIdentifier() + "/radios", null);
		}
		return favoriteRadios != null ? new ArrayList<Radio>(favoriteRadios) : new ArrayList<Radio>();
	}

	public boolean hasRadioFavorites() {
		return favoriteRadios != null && !favoriteRadios.isEmpty();
	}

	public List getTracksOfRadio(String radioId) {
		return getList("/radio/" + radioId + "/tracks", null);
	}

	public List getTracksOfArtistRadio(String artistId) {
		return getList("/artist/" + artistId + "/radio", null);
	}

	// ---- play ----

	/**
	 * The full stream when the account may play it, else the preview; null when the track cannot
	 * be had.
	 */
	public String getStreamUrlForTrack(String trackId) {
		JSONObject json = performRequest("/track/" + trackId, null, null);
		return streamUrlOf(json != null ? parser.parseTrack(json, false) : null);
	}

	public String getNextRadioTrackUrl(Radio radio, DeezerTrack track) {
		log.debug("next track of radio " + radio.getIdText() + ": " + track.getIdText());
		return streamUrlOf(track);
	}

	private String streamUrlOf(DeezerTrack track) {
		if (track == null) {
			return null;
		}
		String url = track.getDownloadUrl();
		if (url == null || url.length() == 0) {
			url = track.getPreviewUrl();
		}
		return url == null || url.length() == 0 ? null : url;
	}

	// ---- favourites ----

	/**
	 * Chunk rules: -1 returns a copy of the cache, or, with no cache yet, starts one background
	 * load and returns null. 0..15 fetches PAGE_SIZE items from chunk*PAGE_SIZE on and appends
	 * them to the cache; an empty page or a failed request ends paging, and above 15 the list
	 * counts as exhausted.
	 */
	public List getFavoriteTracks(DeezerUser user, int chunk) {
		if (user == null) {
			return null;
		}
		if (favoriteTracks != null && (chunk == -1 || tracksExhausted)) {
			return new ArrayList(favoriteTracks);
		}
		if (chunk > 15) {
			tracksExhausted = true;
			return null;
		}
		tracksExhausted = false;
		if (chunk == -1) {
			// While tracksLoading stays set, repeated -1 calls start no second loader.
			if (!tracksLoading) {
				tracksLoading = true;
				runAsync(new ProgressLoop(this, user));
			}
			return null;
		}
		List list = getList("/user/" + user.getIdentifier() + "/tracks", pageParams(chunk));
		favoriteTracks = appendPage(favoriteTracks, list);
		tracksExhausted = list == null || list.isEmpty();
		return list;
	}

	/**
	 * Same chunk rules as getFavoriteTracks.
	 */
	public List getFavoriteAlbums(DeezerUser user, int chunk) {
		if (user == null) {
			return null;
		}
		if (favoriteAlbums != null && (chunk == -1 || albumsExhausted)) {
			return new ArrayList(favoriteAlbums);
		}
		if (chunk > 15) {
			albumsExhausted = true;
			return null;
		}
		albumsExhausted = false;
		if (chunk == -1) {
			if (!albumsLoading) {
				albumsLoading = true;
				runAsync(new PlaybackLoop(this, user));
			}
			return null;
		}
		List list = getList("/user/" + user.getIdentifier() + "/albums", pageParams(chunk));
		favoriteAlbums = appendPage(favoriteAlbums, list);
		albumsExhausted = list == null || list.isEmpty();
		return list;
	}

	/**
	 * Same chunk rules as getFavoriteTracks.
	 */
	public List getFavoriteArtists(DeezerUser user, int chunk) {
		if (user == null) {
			return null;
		}
		if (favoriteArtists != null && (chunk == -1 || artistsExhausted)) {
			return new ArrayList(favoriteArtists);
		}
		if (chunk > 15) {
			artistsExhausted = true;
			return null;
		}
		artistsExhausted = false;
		if (chunk == -1) {
			if (!artistsLoading) {
				artistsLoading = true;
				runAsync(new PositionLoop(this, user));
			}
			return null;
		}
		List list = getList("/user/" + user.getIdentifier() + "/artists", pageParams(chunk));
		favoriteArtists = appendPage(favoriteArtists, list);
		artistsExhausted = list == null || list.isEmpty();
		return list;
	}

	private static List appendPage(List cache, List page) {
		if (page == null) {
			return cache;
		} else if (cache == null) {
			return new ArrayList(page);
		}
		cache.addAll(page);
		return cache;
	}

	public void addToFavorites(ModelNode item) {
		log.debug("add to favorites: " + item);
		updateFavorite(item, true);
	}

	public void removeFromFavorites(ModelNode item) {
		log.debug("remove from favorites: " + item);
		updateFavorite(item, false);
	}

	/**
	 * Adding POSTs the id to the user's list of its kind, removing DELETEs it; the cached list
	 * (if loaded) follows the change.
	 */
	private synchronized void updateFavorite(ModelNode item, boolean add) {
		String id, kind;
		List cache;
		if (item instanceof DeezerTrack) {
			id = ((DeezerTrack) item).getIdText();
			kind = "track";
			cache = favoriteTracks;
		} else if (item instanceof DeezerAlbum) {
			id = ((DeezerAlbum) item).getIdentifier();
			kind = "album";
			cache = favoriteAlbums;
		} else if (item instanceof DeezerArtist) {
			id = ((DeezerArtist) item).getIdentifier();
			kind = "artist";
			cache = favoriteArtists;
		} else if (item instanceof Radio) {
			id = ((Radio) item).getIdText();
			kind = "radio";
			cache = favoriteRadios;
		} else {
			throw new RuntimeException("Not handled:" + item);
		}

		Map<String, String> params = new LinkedHashMap<String, String>();
		params.put(kind + "_id", id);
		performRequest("/user/me/" + kind + "s", params, add ? "POST" : "DELETE");
		if (!Boolean.TRUE.equals(lastRequestOk.get())) {
			log.debug("favorite not changed: " + item);
			return;
		}

		if (cache != null) {
			Iterator it = cache.iterator();
			while (it.hasNext()) {
				if (id.equals(String.valueOf(idOf(it.next())))) {
					it.remove();
				}
			}
			if (add) {
				cache.add(item);
			}
		}
	}

	private static String idOf(Object item) {
		if (item instanceof DeezerTrack) {
			return ((DeezerTrack) item).getIdText();
		} else if (item instanceof Radio) {
			return ((Radio) item).getIdText();
		}
		return ((Item) item).getIdentifier();
	}

	// ---- requests ----

	private static String pathOf(MediaType type) {
		switch (type) {
			case TRACK:
				return "tracks";
			case ALBUM:
				return "albums";
			case ARTIST:
				return "artists";
			default:
				throw new RuntimeException("Not supported:" + type);
		}
	}

	private static Map<String, String> pageParams(int chunk) {
		Map<String, String> params = new LinkedHashMap<String, String>();
		params.put("limit", Integer.toString(PAGE_SIZE));
		if (chunk >= 0) {
			params.put("index", Integer.toString(chunk * PAGE_SIZE));
		}
		return params;
	}

	/**
	 * The "data" list of a GET, or null when the request fails.
	 */
	private List getList(String path, Map<String, String> params) {
		JSONObject json = performRequest(path, params, null);
		return json != null ? parser.parseList(json) : null;
	}

	/**
	 * POST sends the params as a form body, other methods in the query. The result is null after
	 * a network error, a status other than 200, a body that is no JSON object (e.g. a bare true),
	 * or an error answer.
	 */
	private JSONObject performRequest(String path, Map<String, String> params, String method) {
		if (method == null) {
			method = "GET";
		}
		lastRequestOk.set(Boolean.FALSE);
		StringBuilder query = new StringBuilder();
		HttpURLConnection connection = null;
		try {
			if (accessToken != null) {
				query.append("access_token=").append(URLEncoder.encode(accessToken, "UTF-8"));
			}
			if (params != null) {
				for (Map.Entry<String, String> e : params.entrySet()) {
					query.append(query.length() > 0 ? "&" : "").append(URLEncoder.encode(e.getKey(), "UTF-8"))
							.append('=').append(URLEncoder.encode(e.getValue(), "UTF-8"));
				}
			}
			boolean body = "POST".equals(method);
			String url = baseUrl + path + (!body && query.length() > 0 ? "?" + query : "");
			log.debug(method + " " + baseUrl + path);

			connection = (HttpURLConnection) new URL(url).openConnection();
			connection.setRequestMethod(method);
			connection.setUseCaches(false);
			connection.setConnectTimeout(15000);
			connection.setReadTimeout(15000);
			if (body) {
				byte[] form = query.toString().getBytes("UTF-8");
				connection.setDoOutput(true);
				connection.setRequestProperty("Content-Type", "application/x-www-form-urlencoded");
				connection.setFixedLengthStreamingMode(form.length);
				OutputStream out = connection.getOutputStream();
				out.write(form);
				out.close();
			}

			int status = connection.getResponseCode();
			online = true;
			if (status != HttpURLConnection.HTTP_OK) {
				log.error("HTTP Response not OK. Code: " + status + ", msg:" + connection.getResponseMessage());
				return null;
			}
			StringBuilder content = new StringBuilder();
			InputStream is = connection.getInputStream();
			BufferedReader rd = new BufferedReader(new InputStreamReader(is, "UTF-8"));
			String line;
			while ((line = rd.readLine()) != null) {
				content.append(line);
			}
			rd.close();

			Object value = new JSONTokener(content.toString()).nextValue();
			if (!(value instanceof JSONObject)) {
				lastRequestOk.set(!Boolean.FALSE.equals(value));
				return null;
			}
			ApiError error = parser.parseError((JSONObject) value);
			if (error != null) {
				log.debug("Deezer error: code: " + error.getCode() + ", message: " + error.getMessage());
				return null;
			}
			lastRequestOk.set(Boolean.TRUE);
			return (JSONObject) value;
		} catch (UnknownHostException e) {
			log.warn("Deezer cannot be reached - is the device offline?");
			online = false;
			return null;
		} catch (JSONException e) {
			log.error(e.getMessage(), e);
			return null;
		} catch (Exception e) {
			log.debug(e.getMessage(), e);
			return null;
		} finally {
			if (connection != null) {
				connection.disconnect();
			}
		}
	}
}
