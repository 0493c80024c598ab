/*
 * Turns JSON responses into player entities built through ChartBinder factories. The parseList
 * overloads funnel into one loop that reads each entry of an items array and dispatches on
 * MediaType to a per-type parser. Entries a parser rejects, such as null or not stream-ready ones,
 * are dropped rather than failing the list. Album and track parsers call each other and
 * parseMainArtist, which stops artist-to-album recursion. Separate methods copy account details
 * and read error payloads.
 */
package com.melririx.playback2;

import com.melririx.player.tidal.TidalAlbum;
import com.melririx.player.tidal.TidalAlbums;
import com.melririx.player.tidal.TidalArtist;
import com.melririx.player.tidal.TidalGenre;
import com.melririx.player.tidal.TidalPlaylist;
import com.melririx.player.tidal.TidalTrack;
import com.melririx.player.tidal.TidalTracks;
import com.melririx.player.tidal.TidalUser;
import com.melririx.player.xml.binding.source.media.chart.ChartBinder;
import com.melririx.playback2.TidalConnector.MediaType;
import com.melririx.playback2.TidalConnector.SubscriptionLevel;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class ModelParser {

	private static final Logger log = LoggerFactory.getLogger(ModelParser.class);

	/**
	 * Passes true for both flags; in the array form they become parseAlbums for artists and
	 * parseArtists for tracks.
	 */
	List parseList(JSONObject jsonObject, TidalConnector.MediaType type) {
		return parseList(jsonObject, true, true, type);
	}
	
	/**
	 * Album parsing stays on; the flag reaches parseTrack as parseArtist, where it only gates
	 * rejecting ids that begin with "-".
	 */
	List parseList(JSONObject jsonObject,  boolean parseArtistPictures,
							  MediaType type) {
		return parseList(jsonObject, true,  parseArtistPictures, type);
	}

	List parseList(JSONObject jsonObject, boolean parseArtistAlbums,
							  boolean parseArtistPictures, MediaType type) {
		// A null object, or one without an items array, yields an empty list, never null.
		JSONArray list = (jsonObject == null) ? null : jsonObject.optJSONArray("items");
		return parseList(list, parseArtistAlbums, parseArtistPictures, type);
	}
	
	List parseList(JSONArray list,  boolean parseAlbums, boolean parseArtists, MediaType type) {
		// Raw list whose elements have the entity type chosen by type; callers cast them.
		List target = new ArrayList();
		
		if (list == null)
			return target;
		
		for (int i = 0; i < list.length(); i++) {
			// A non-object entry gives null here, and every per-type parser returns null for null
			// input, so such entries are skipped.
			JSONObject jsonObject = list.optJSONObject(i);
			
			switch(type) {
			case TRACK:
				TidalTrack track = parseTrack(jsonObject, parseArtists);
				if (track != null)
					target.add(track);
				break;
			case ALBUM:
				TidalAlbum album = parseAlbum(jsonObject);
				if (album != null)
					target.add(album);
				break;
			case ARTIST:
				TidalArtist artist = parseArtist(jsonObject, parseAlbums);
				if (artist != null)
					target.add(artist);
				break;
			case USER:
				TidalUser user = parseFreeUser(jsonObject);
				if (user != null)
					target.add(user);
				break;
			case PLAYLIST:
				TidalPlaylist playlist = parsePlaylist(jsonObject);
				if (playlist != null)
					target.add(playlist);
				break;
			case GENRE:
				TidalGenre genre = parseGenre(jsonObject);
				if (genre != null)
					target.add(genre);
				break;
			// Thrown only once the list has at least one entry; a null or empty list returns empty
			// for any type.
			default:
				throw new RuntimeException("Unexpected type:" + type);
			}
		}
		
		return target;
	}

	/**
	 * Keeps only the userId and a fixed FREE subscription text; other fields in the entry are
	 * ignored.
	 */
	TidalUser parseFreeUser(JSONObject jsonObject) {
		if (jsonObject == null)
			return null;

		TidalUser user = ChartBinder.createUser(null);
		user.setIdentifier(jsonObject.optString("userId"));
		user.setSubscriptionTypeText("FREE");

		return user;
	}

	/**
	 * Only status, highestSoundQuality and subscription type are stored on account; the other
	 * values are just logged. account must be non-null whenever respJson is.
	 */
	void applyUserInfo(JSONObject respJson, TidalUser account) {
		if (respJson == null)
			return;

		String validUntil = respJson.optString("validUntil");
		log.debug("validUntil=" + validUntil);

		String status = respJson.optString("status");
		account.setStatusText(status);
		log.debug("status=" + status);

		boolean premiumAccess = respJson.optBoolean("premiumAccess");
		log.debug("premiumAccess=" + premiumAccess);

		boolean canGetTrial = respJson.optBoolean("canGetTrial");
		log.debug("canGetTrial=" + canGetTrial);

		String highestSoundQuality = respJson.optString("highestSoundQuality");
		account.setHighestSoundQualityText(highestSoundQuality);
		log.debug("highestSoundQuality=" + highestSoundQuality);

		JSONObject subscription = respJson.optJSONObject("subscription");
		if (subscription != null) {
			try {
				String type = subscription.optString("type");
				// optString gives an empty string for a missing key, and valueOf throws for that
				// or any name not in SubscriptionLevel; the catch logs it and the type text is
				// then not stored.
				if (type != null) {
					SubscriptionLevel level = SubscriptionLevel.valueOf(type);
					log.debug("subscription.type=" + level);
				}
				account.setSubscriptionTypeText(type);
			}
			catch(Exception e) {
				log.warn(e.getMessage(), e);
			}

			// Read after the catch, so it is logged even when the type was rejected.
			int offlineGracePeriod = subscription.optInt("offlineGracePeriod");
			log.debug("subscription.offlineGracePeriod=" + offlineGracePeriod);
		}
	}

	TidalAlbum parseAlbum(JSONObject jsonObject) {
		if (jsonObject == null)
			return null;
		
		// Entries may wrap the real object under item; the wrapped object is used when present.
		JSONObject item = jsonObject.optJSONObject("item");
		if (item != null)
			jsonObject = item;
		
		// A missing streamReady gives an empty string and keeps the album; a present value other
		// than "true" in any case, e.g. "false" or "no", drops it.
		String streamReady = jsonObject.optString("streamReady");
		if (streamReady != null && streamReady.length() > 0) {
			boolean bValue = Boolean.parseBoolean(streamReady);
			if (! bValue)
				return null;
		}

		TidalAlbum album = ChartBinder.create(null);
		album.setIdentifier(jsonObject.optString("id"));
		album.setTitleValue(jsonObject.optString("title"));
		album.setLinkValue(jsonObject.optString("url"));
		album.setCoverValue(jsonObject.optString("cover"));

		TidalArtist artist = parseMainArtist(jsonObject);
		if (artist != null) {
			album.setArtistIdValue(artist.getIdentifier());
			album.setArtistNameValue(artist.getNameValue());
		}
		
		JSONObject  tracksObject = jsonObject.optJSONObject("tracks");
		// A missing tracks object yields an empty list, not null, so newTracks is always called,
		// even when there are no tracks.
		List tracks = parseList(tracksObject, true, MediaType.TRACK);
		if (tracks != null) {
			TidalTracks tracksEntity = album.newTracks();
			for (TidalTrack track : (List<TidalTrack>)tracks) {
				tracksEntity.addTrack(track);
			}
		}
		
		return album;
	}

	TidalGenre parseGenre(JSONObject jsonObject) {
		if (jsonObject == null)
			return null;
		
		JSONObject item = jsonObject.optJSONObject("item");
		if (item != null)
			jsonObject = item;
		
		TidalGenre genre = ChartBinder.createGenre(null);
		// Genres are keyed by path rather than id.
		genre.setIdentifier(jsonObject.optString("path"));
		genre.setTitle(jsonObject.optString("name"));
		genre.setCover(jsonObject.optString("image"));
		
		return genre;
	}
	
	TidalPlaylist parsePlaylist(JSONObject jsonObject) {
		if (jsonObject == null)
			return null;
		
		JSONObject item = jsonObject.optJSONObject("item");
		if (item != null)
			jsonObject = item;
		
		TidalPlaylist playlist = ChartBinder.createPlaylist(null);
		// Playlists are keyed by uuid and take their picture from image, unlike albums, which use
		// id and cover.
		playlist.setIdentifier(jsonObject.optString("uuid"));
		playlist.setTitle(jsonObject.optString("title"));
		playlist.setLink(jsonObject.optString("url"));
		playlist.setCover(jsonObject.optString("image"));
		
		return playlist;
	}
	
	TidalArtist parseArtist(JSONObject jsonObject, boolean parseAlbum) {
		if (jsonObject == null)
			return null;
		
		JSONObject item = jsonObject.optJSONObject("item");
		if (item != null)
			jsonObject = item;
		
		TidalArtist artist = ChartBinder.createArtist(null);
		artist.setIdentifier(jsonObject.optString("id"));
		artist.setNameValue(jsonObject.optString("name"));
		artist.setLinkValue(jsonObject.optString("url"));
		artist.setPictureValue(jsonObject.optString("picture"));
		
		JSONObject  albumsObject = jsonObject.optJSONObject("albums");
		// When parseAlbum is true, setAlbums is called even without an albums key, with an empty
		// collection; when false the albums stay unset.
		List albums = parseAlbum ? parseList(albumsObject, true, MediaType.ALBUM) : null;
		if (albums != null) {
			TidalAlbums albumsEntity = ChartBinder.createAlbums(null);
			for (TidalAlbum album : (List<TidalAlbum>)albums) {
				albumsEntity.addAlbum(album);
			}
			artist.setAlbums(albumsEntity);
		}
		
		return artist;
	}
	
	public TidalTrack parseTrack(JSONObject jsonObject, boolean parseArtist) {
		if (jsonObject == null)
			return null;
		
		JSONObject item = jsonObject.optJSONObject("item");
		if (item != null)
			jsonObject = item;
		
		TidalTrack track = ChartBinder.createTrack(null);
		// The id is set before the stream check so the debug message can name the rejected track.
		track.setIdText(jsonObject.optString("id"));
		
		String streamReady = jsonObject.optString("streamReady");
		if (streamReady != null && streamReady.length() > 0) {
			boolean bValue = Boolean.parseBoolean(streamReady);
			if (! bValue) {
				log.debug("Found non-readable track " + track.getIdText());
				return null;
			}
		}
		
		track.setTitle(jsonObject.optString("title"));
		track.setLink(jsonObject.optString("url"));
		
		// Only when parseArtist is true does an id starting with "-", e.g. "-42", reject the
		// track; with false such tracks are kept.
		if (parseArtist && track.getIdText().startsWith("-")) {
			log.debug("Invalid track found: " + track.getIdText() + ", " + track.getTitle() + ", " + track.getLink());
			return null;
		}

		// Only the first listed artist is copied onto the track.
		TidalArtist artist = parseMainArtist(jsonObject);
		if (artist != null) {
			track.setArtistId(artist.getIdentifier());
			track.setArtistName(artist.getNameValue());
		}
		
		// The embedded album goes through parseAlbum, so a non-stream-ready album leaves the album
		// fields unset but keeps the track.
		TidalAlbum album = parseAlbum(jsonObject.optJSONObject("album"));
		if (album != null) {
			track.setAlbumId(album.getIdentifier());
			track.setAlbumName(album.getTitleValue());
			track.setCover(album.getCoverValue());
		}
		
		return track;
	}
	
	/**
	 * Returns null both for null input and for a body without an error object, so null means no
	 * error was found.
	 */
	ApiError parseError(JSONObject jsonObject) {
		if (jsonObject == null)
			return null;
		
		JSONObject item = jsonObject.optJSONObject("error");
		if (item != null) {
			String message = item.optString("message");
			String type = item.optString("type");
			String code = item.optString("code");
			
			return new ApiError(message, type, code);
		}
		
		return null;
	}

	/**
	 * Uses only the first element of artists and parses it without albums; a missing or empty
	 * array or a non-object first entry gives null. jsonObject must be non-null.
	 */
	private TidalArtist parseMainArtist(JSONObject jsonObject) {
		JSONArray artistsArray = jsonObject.optJSONArray("artists");
		if (artistsArray != null && artistsArray.length() > 0) {
			JSONObject item = artistsArray.optJSONObject(0);
			if (item != null) {
				return parseArtist(item, false);
			}
		}
		
		return null;
	}
}
