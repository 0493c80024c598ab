/*
 * Full station record with stream, logo, format, location, social, podcast, network and coordinate
 * fields. setAttribute parses the source's keys into them. Some values are converted as they
 * arrive: flags from text, and a podcast URL or network URL taken from a flag's value.
 * ShowEpisodeItem reuses this class with its own key set.
 */
package com.android.bralavio.model;

import java.io.Serializable;

public class StationItem extends BaseModel implements Serializable {
	private String moreFromNetworkUrl;
	private String name;
	private String stationUrl;
	private String stationLogo;
	private String playerLogo;
	private String stationId;
	private String bookmark;
	private String bandWidth;
	/**
	 * Defaults to "variety" so a station with no "StationFormat" key still has a format; the other
	 * text fields start empty.
	 */
	private String format = "variety";
	/**
	 * Filled by the "StationLocation" key; the separate stationLocation field below is set only
	 * through its setter.
	 */
	private String location = "";
	private String description = "";
	private String websiteUrl = "";
	private String lang = "";
	private String iconFormat = "";
	private String iconLocation = "";
	private String stationMime = "";
	private String iconLang = "";
	private String stationLocation = "";
	/**
	 * Both start false; setAttribute sets them from "HasSchedule" and "HasPod".
	 */
	private boolean hasSchedule = false;
	private boolean hasPodcast = false;
	/**
	 * Stays null until a "HasPod" value other than "false" arrives.
	 */
	private String podcastsUrl = null;

	private boolean sponsored = false;

	/**
	 * Null, not empty, until "SocialTw" or "SocialFb" supplies a value.
	 */
	private String twitterUrl = null;
	private String facebookUrl = null;
	/**
	 * Set to true by ShowEpisodeItem on each attribute it receives.
	 */
	private boolean showEpisode = false;
	/**
	 * Derived from the bookmark text by setAttribute, not read from its own key.
	 */
	private boolean favourite = false;
	private boolean simFlag = false;
	private String sound = "";
	private String latitude = "";
	private String longitude = "";
	private String reliability = "";

	public void setSound(String sound) {
		this.sound = sound;
	}

	public void setLatitude(String latitude) {
		this.latitude = latitude;
	}

	public void setLongitude(String longitude) {
		this.longitude = longitude;
	}

	public void setReliability(String reliability) {
		this.reliability = reliability;
	}

	public void setLang(String lang) {
		this.lang = lang;
	}

	public void setIconFormat(String iconFormat) {
		this.iconFormat = iconFormat;
	}

	public void setIconLocation(String iconLocation) {
		this.iconLocation = iconLocation;
	}

	public String getStationMime() {
		return stationMime;
	}

	public void setStationMime(String stationMime) {
		this.stationMime = stationMime;
	}

	public void setIconLang(String iconLang) {
		this.iconLang = iconLang;
	}

	public void setFavourite(boolean favourite) {
		this.favourite = favourite;
	}

	public boolean isShowEpisode() {
		return showEpisode;
	}

	public void setShowEpisode(boolean showEpisode) {
		this.showEpisode = showEpisode;
	}

	public String getPodcastsUrl() {
		return podcastsUrl;
	}

	public void setPodcastsUrl(String podcastsUrl) {
		this.podcastsUrl = podcastsUrl;
	}

	public boolean getHasPodcast() {
		return hasPodcast;
	}

	public void setHasPodcast(boolean hasPodcasts) {
		this.hasPodcast = hasPodcasts;
	}

	public String getWebsiteUrl() {
		return websiteUrl;
	}

	public void setWebsiteUrl(String websiteUrl) {
		this.websiteUrl = websiteUrl;
	}

	public String getStationLocation() {
		return stationLocation;
	}

	public void setStationLocation(String stationLocation) {
		this.stationLocation = stationLocation;
	}

	public String getStationId() {
		return stationId;
	}

	public void setStationId(String stationId) {
		this.stationId = stationId;
	}

	public String getStationLogo() {
		return stationLogo;
	}

	public void setStationLogo(String stationLogo) {
		this.stationLogo = stationLogo;
	}

	public String getPlayerLogo() {
		return playerLogo;
	}

	public void setPlayerLogo(String playerLogo) {
		this.playerLogo = playerLogo;
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public String getFormat() {
		return format;
	}

	public void setFormat(String format) {
		this.format = format;
	}

	public String getLocation() {
		return location;
	}

	public void setLocation(String location) {
		this.location = location;
	}

	public String getDescription() {
		return description;
	}

	public void setDescription(String description) {
		this.description = description;
	}

	public String getTwitterUrl() {
		return twitterUrl;
	}

	public void setTwitterUrl(String twitterUrl) {
		this.twitterUrl = twitterUrl;
	}

	public String getFacebookUrl() {
		return facebookUrl;
	}

	public void setFacebookUrl(String facebookUrl) {
		this.facebookUrl = facebookUrl;
	}

	public boolean isSponsored() {
		return sponsored;
	}

	public void setSponsored(boolean sponsored) {
		this.sponsored = sponsored;
	}

	/**
	 * Prints every field, including those without getters such as the coordinates and reliability.
	 */
	@Override
	public String toString() {
		return "Station [name=" + name + "\n format=" + format
				+ "\n location=" + location + "\n description=" + description
				+ "\n stationUrl=" + stationUrl + "\n stationLogo="
				+ stationLogo + "\n playerLogo=" + playerLogo
				+ "\n stationId=" + stationId + "\n bookmark=" + bookmark
				+ "\n bandWidth=" + bandWidth + "\n websiteUrl=" + websiteUrl
				+ "\n Lang=" + lang + "\n IconFormat=" + iconFormat
				+ "\n IconLocation=" + iconLocation + "\n StationMime="
				+ stationMime + "\n IconLang=" + iconLang
				+ "\n stationLocation=" + stationLocation
				+ "\n hasSchedule=" + hasSchedule + "\n hasPodcast="
				+ hasPodcast + "\n podcastsUrl=" + podcastsUrl
				+ "\n isSponsored=" + sponsored + "\n twitterUrl=" + twitterUrl
				+ "\n facebookUrl=" + facebookUrl + "\n isShowEpisode="
				+ showEpisode + "\n isFavourite=" + favourite + "\n isSimF="
				+ simFlag + "\n Sound=" + sound + "\n Lat=" + latitude
				+ "\n Long=" + longitude + "\n Relia=" + reliability
				+ "\n moreFromNetworkUrl=" + moreFromNetworkUrl + "]";
	}

	public void setStationUrl(String stationUrl) {
		this.stationUrl = stationUrl;
	}

	public String getBookmark() {
		return bookmark;
	}

	public void setBookmark(String bookmark) {
		this.bookmark = bookmark;
	}

	public String getStationUrl() {
		return stationUrl;
	}

	public boolean getHasSchedule() {
		return hasSchedule;
	}

	public void setHasSchedule(boolean hasSchedule) {
		this.hasSchedule = hasSchedule;

	}

	public String getBandWidth() {
		return bandWidth;
	}

	public void setBandWidth(String bandWidth) {
		this.bandWidth = bandWidth;
	}

	public String getMoreFromNetworkUrl() {
		return moreFromNetworkUrl;
	}

	public void setMoreFromNetworkUrl(String moreFromNetworkUrl) {
		this.moreFromNetworkUrl = moreFromNetworkUrl;
	}

	/**
	 * Case-insensitive substring test against "removefavs". For example, "x_RemoveFavs_1" gives
	 * true and "addFavs" gives false. A null bookmark throws NullPointerException.
	 */
	private boolean isRemoveFavourite(String bookMark) {
		return bookMark.toLowerCase().contains("removeFavs".toLowerCase());
	}

	@Override
	public void setAttribute(String key, String value) {
		// Exact, case-sensitive key checks in order, with unknown keys stored in otherValues.
		// "Logo" sets stationLogo, and playerLogo is never set from a key. The value-based
		// branches call methods on the value, so a null value throws there.
		if ("StationName".equals(key))
			setName(value);
		else if ("StationFormat".equals(key))
			setFormat(value);
		else if ("StationLocation".equals(key))
			setLocation(value);
		else if ("StationDesc".equals(key))
			setDescription(value);
		else if ("StationUrl".equals(key))
			setStationUrl(value);
		else if ("Logo".equals(key))
			setStationLogo(value);
		else if ("StationId".equals(key))
			setStationId(value);
		else if ("Sponsored".equals(key)) {
			// Only the exact value "Y" changes anything. Other values leave sponsored as it was,
			// so they never reset it to false.
			if (value.equals("Y"))
				setSponsored(true);
		} else if ("HasSchedule".equals(key)) {
			// Any value except "false" (case ignored) turns the schedule on, so "no", "0" or ""
			// all give true.
			if (value.equalsIgnoreCase("false"))
				hasSchedule = false;
			else
				hasSchedule = true;
		} else if ("HasPod".equals(key)) {
			// A value other than "false" is taken as the podcast URL as well as the flag. "false"
			// clears the flag but leaves any earlier podcastsUrl in place.
			if (value.equalsIgnoreCase("false"))
				hasPodcast = false;
			else {
				hasPodcast = true;
				setPodcastsUrl(value);
			}
		} else if ("Bookmark".equals(key)) {
			// The favourite flag is re-derived on every bookmark. A bookmark containing
			// "removeFavs" sets favourite true, and any other bookmark sets it false.
			setBookmark(value);
			setFavourite(isRemoveFavourite(value));
		} else if ("HURL".equals(key)) {
			setWebsiteUrl(value);

		} else if ("SocialTw".equals(key)) {
			setTwitterUrl(value);
		} else if ("SocialFb".equals(key)) {
			setFacebookUrl(value);
		} else if ("HasNet".equals(key)) {
			// As with "HasPod", a value other than "false" is used as the URL itself. Here "false"
			// also clears the URL to null, so getMoreFromNetworkUrl returning null means there is
			// no network link.
			if (!value.equalsIgnoreCase("false"))
				setMoreFromNetworkUrl(value);
			else
				setMoreFromNetworkUrl(null);
		} else if ("StationBandWidth".equals(key))
			setBandWidth(value);
		else if ("Lang".equals(key))
			setLang(value);
		else if ("IconFormat".equals(key))
			setIconFormat(value);
		else if ("IconLocation".equals(key))
			setIconLocation(value);
		else if ("StationMime".equals(key))
			setStationMime(value);
		else if ("IconLang".equals(key))
			setIconLang(value);
		else if ("Sound".equals(key))
			setSound(value);
		else if ("Lat".equals(key))
			setLatitude(value);
		else if ("Long".equals(key))
			setLongitude(value);
		else if ("Relia".equals(key))
			setReliability(value);
		else
			putOtherValue(key, value);
	}
}
