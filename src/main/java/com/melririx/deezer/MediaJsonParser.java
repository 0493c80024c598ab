/*
 * Turns JSON objects from the music service's API into model objects: albums, artists, playlists,
 * radios, tracks, genres, users, country info and API errors. parseList walks the "data" array and
 * passes each item to the parse method that matches its "type" string, skipping unknown types and
 * items that a parser rejects by returning null. The parsers call each other: an album parses its
 * artist and its "tracks" list, an artist parses its "albums" list, and a track parses its artist
 * and its album. Each single-object parser returns null for a null root, while parseList returns
 * an empty list. Missing fields come back as optString's empty string, optInt's zero or
 * optBoolean's false.
 */
package com.melririx.deezer;

import com.melririx.player.deezer.DeezerAlbum;
import com.melririx.player.deezer.DeezerAlbums;
import com.melririx.player.deezer.DeezerArtist;
import com.melririx.player.deezer.DeezerTrack;
import com.melririx.player.deezer.DeezerTracks;
import com.melririx.player.deezer.DeezerUser;
import com.melririx.player.deezer.Genre;
import com.melririx.player.deezer.Playlist;
import com.melririx.player.deezer.Radio;
import com.melririx.player.xml.binding.model.ModelBinders;
import com.melririx.playback2.ApiError;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class MediaJsonParser {
	private static final Logger logger = LoggerFactory.getLogger(MediaJsonParser.class);

	/**
	 * Default overload that drops artist items reporting zero albums and drops tracks whose id
	 * starts with "-".
	 */
	List parseList(JSONObject root) {
		return parseList(root, true, true); 
	}
	
	/**
	 * Fixes includeArtistAlbum to true, so artist items with zero albums are still dropped.
	 */
	List parseList(JSONObject root, boolean includeTrackAlbum) {
		return parseList(root, true, includeTrackAlbum);
	}
	
	/**
	 * Returns a raw List holding mixed model types in the order the API gave them, so callers must
	 * cast each element. includeArtistAlbum is passed to parseArtist and includeTrackAlbum to
	 * parseTrack.
	 */
	List parseList(JSONObject root, boolean includeArtistAlbum, boolean includeTrackAlbum) {
		List list = new ArrayList();
		if(root!=null) {
			JSONArray arr = root.optJSONArray("data");
			for(int i=0; i<arr.length(); i++) {
				JSONObject item = arr.optJSONObject(i);
				String itemType = item.optString("type");
				// Only the album, artist and track parsers can reject a non-null item, so only
				// their results are null-checked before being added.
				if("album".equals(itemType)) {
					DeezerAlbum a = parseAlbum(item);
					if(a!=null) list.add(a); 
				} else if("artist".equals(itemType)) {
					DeezerArtist a = parseArtist(item, includeArtistAlbum);
					if(a!=null) list.add(a); 
				} else if("playlist".equals(itemType)) {
					Playlist p = parsePlaylist(item);
					list.add(p); 
				} else if("radio".equals(itemType)) {
					Radio p = parseRadio(item);
					list.add(p); 
				} else if("track".equals(itemType)) {
					DeezerTrack t = parseTrack(item, includeTrackAlbum);
					if(t!=null) list.add(t); 
				} else if("genre".equals(itemType)) {
					Genre t = parseGenre(item);
					list.add(t); 
				} else if("user".equals(itemType)) {
					DeezerUser t = parseUser(item);
					list.add(t); 
				}
			}
		}
		return list;
	}

	/**
	 * A missing "open" field reads as false, and missing country fields read as empty strings.
	 */
	CountryInfo parseCountry(JSONObject root) {
		CountryInfo c = null;
		if(root!=null) {
			c = new CountryInfo();
			c.setOpen(root.optBoolean("open"));
			c.setCountry(root.optString("country"));
			c.setCountryIso(root.optString("country_iso"));
		}
		return c;
	}
	

	/**
	 * The id is kept as text, and each field is copied as a string with no checks.
	 */
	DeezerUser parseUser(JSONObject root) {
		DeezerUser creating = null;
		if(root!=null) {

			creating = ModelBinders.createDeezerUser(null);

			creating.setIdentifier(root.optString("id"));
			creating.setName(root.optString("name"));
			creating.setLastName(root.optString("lastname"));
			creating.setFirstName(root.optString("firstname"));
			creating.setEmail(root.optString("email"));
			creating.setStatus(root.optString("status"));
			creating.setPicture(root.optString("picture"));
		}
		return creating;
	}
	

	DeezerAlbum parseAlbum(JSONObject root) {
		DeezerAlbum creating = null;
		if(root!=null) {
			String available = root.optString("available");
			// An album is rejected only when "available" is present and not "true".
			// Boolean.parseBoolean ignores case, so "TRUE" keeps the album and "0" or "no" rejects
			// it. A missing or empty field keeps the album.
			if(available!=null && available.length()>0 ? Boolean.parseBoolean(available) : true) {

				creating = ModelBinders.createDeezerAlbum(null);

				creating.setIdentifier(root.optString("id"));
				creating.setTitle(root.optString("title"));
				creating.setLink(root.optString("link"));
				creating.setCover(root.optString("cover"));

				// includeAlbum is false here, so the zero-album filter never discards the album's
				// artist.
				DeezerArtist artist = parseArtist(root.optJSONObject("artist"), false);
				if(artist!=null) { 
					creating.setArtistId(artist.getIdentifier());
					creating.setArtistName(artist.getName());
				}

				// parseList never returns null, so every accepted album gets a track container
				// even when "tracks" is absent. Every item in tracks.data must have type "track",
				// or the cast below throws ClassCastException.
				List tracks = parseList(root.optJSONObject("tracks"), true);
				if(tracks!=null) {
					DeezerTracks target = creating.getOrCreateTracks();
					for(Object t : tracks) {
						target.addTrack((DeezerTrack)t);
					}
				}
			}
		}
		return creating;

	}

	Radio parseRadio(JSONObject root) {
		Radio creating = null;
		if(root!=null) {

			creating = ModelBinders.createRadio(null);

			creating.setIdText(root.optString("id"));
			creating.setTitle(root.optString("title"));
			// The radio's id is stored as text, and its cover comes from the "picture" field.
			creating.setCover(root.optString("picture"));

		}
		return creating;
	}

	Genre parseGenre(JSONObject root) {
		Genre creating = null;
		if(root!=null) {

			creating = ModelBinders.createGenre(null);

			creating.setIdentifier(root.optString("id"));
			// The genre's title comes from the "name" field.
			creating.setTitle(root.optString("name"));
		
		}
		return creating;
	}

	Playlist parsePlaylist(JSONObject root) {
		Playlist creating = null;
		if(root!=null) {
			creating = ModelBinders.createPlaylist(null);
			creating.setIdentifier(root.optString("id"));
			creating.setTitle(root.optString("title"));
			creating.setLink(root.optString("link"));
			// The playlist's cover comes from the "picture" field.
			creating.setCover(root.optString("picture"));
		}
		return creating;
	}

	DeezerArtist parseArtist(JSONObject root, boolean includeAlbum) {
		DeezerArtist creating = null;
		if(root!=null) {
			int numberAlbums = root.optInt("nb_album");
			// With includeAlbum true, an artist whose "nb_album" is 0 or missing yields null; with
			// false it is always built. For example, a zero-album artist in a result list is
			// dropped, while the same object nested in an album or a track is kept.
			if(!includeAlbum || numberAlbums!=0) {

				creating = ModelBinders.createDeezerArtist(null);

				creating.setIdentifier(root.optString("id"));
				creating.setName(root.optString("name"));
				creating.setLink(root.optString("link"));
				creating.setPicture(root.optString("picture"));
				creating.setRadio(root.optBoolean("radio"));
				creating.setNumberFans(root.optInt("nb_fan"));
				creating.setNumberAlbums(numberAlbums);
				// Nested albums pass through parseList, so unavailable albums are left out. Every
				// item must have type "album", or the cast fails.
				List albums = parseList(root.optJSONObject("albums"), true);
				if(albums!=null) {
					DeezerAlbums target = ModelBinders.createDeezerAlbums(null);
					for(Object album : albums) {
						target.addAlbum((DeezerAlbum)album);
					}
					creating.setAlbums(target);
				}
			}
		}
		return creating;
	}

	/**
	 * Used for alternative tracks. includeAlbum is true, so an alternative whose id starts with
	 * "-" is also rejected.
	 */
	DeezerTrack parseSimpleTrack(JSONObject root) {
		return parseTrack(root, true);
	}

	public DeezerTrack parseTrack(JSONObject root, boolean includeAlbum) {
		DeezerTrack creating = null;
		if(root!=null) {

			creating = ModelBinders.createDeezerTrack(null);

			creating.setIdText(root.optString("id"));
			String available = root.optString("readable");
			// The track is replaced only when "readable" is present and parses to false; a missing
			// or empty field counts as readable. For example, readable "false" with an alternative
			// whose id is 42 returns the track parsed from the alternative, not one with the
			// original id. The alternative may itself be unreadable and recurse again. With no
			// alternative the track is dropped.
			if(available!=null && available.length()>0 ? !Boolean.parseBoolean(available) : false) {
				JSONObject altTrack = root.optJSONObject("alternative");
				if(altTrack!=null) {
					DeezerTrack altTrackObj = parseSimpleTrack(altTrack);
					logger.debug("Found alternative for non-readable track " + creating + "->" + altTrackObj);
					return altTrackObj;
				}
				logger.debug("Found non-readable trackt " + creating.getIdText() + " with no alternative!");
				return null;
			}

			creating.setTitle(root.optString("title"));
			
			creating.setLink(root.optString("link"));
			creating.setDownloadUrl(root.optString("url"));
			creating.setPreviewUrl(root.optString("preview"));
			
			// includeAlbum gates only this id check, and the album below is parsed either way.
			// Title and link are set first only so the log message can show them.
			if(includeAlbum && creating.getIdText().startsWith("-")) {
				String message = "Invalid track found: " + creating.getIdText() + ", " + creating.getTitle() + ", " + creating.getLink();
				logger.debug(message);
				return null;
			}
			

			DeezerArtist artist = parseArtist(root.optJSONObject("artist"), false);
			if(artist!=null) { 
				creating.setArtistId(artist.getIdentifier());
				creating.setArtistName(artist.getName());
			}

			// The nested album goes through the availability check, so an album marked unavailable
			// leaves the album id, name and cover unset on the track. The album's own tracks list
			// is parsed too, but only its id, title and cover are copied.
			DeezerAlbum album = parseAlbum(root.optJSONObject("album"));
			if(album!=null) {
				creating.setAlbumId(album.getIdentifier());
				creating.setAlbumName(album.getTitle());
				creating.setCover(album.getCover());
			}
			
		}
		return creating;
	}

	/**
	 * Returns null unless the root holds an "error" object. The code is read with optString, so a
	 * numeric code becomes its text form.
	 */
	ApiError parseError(JSONObject root) {
		ApiError creating = null;
		if(root!=null) {
			JSONObject error = root.optJSONObject("error");
			if(error!=null) {
				String message = error.optString("message");
				String type = error.optString("type");
				String code = error.optString("code");
				creating = new ApiError(message, type, code);
			}
		}
		return creating;
	}
}
