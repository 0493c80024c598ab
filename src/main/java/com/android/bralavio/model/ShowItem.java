/*
 * Show entry holding the current show, the next show and the station that airs it. Its
 * setAttribute routes each known key to one field and the rest to otherValues. Only the station
 * fields have getters, and they are the ones toString prints.
 */
package com.android.bralavio.model;

public class ShowItem extends BaseModel {
	/**
	 * Current show: id, start and end, name, podcast URL and logo, and remaining time, all kept as
	 * raw strings.
	 */
	private String showId;
	private String showStart;
	private String showEnd;
	private String showName;
	/**
	 * The next show's name, start and end, filled from the keys ending in "Next".
	 */
	private String showNameNext;
	private String showStartNext;
	private String showEndNext;
	private String showPodUrl;
	private String podLogo;
	private String showRemain;
	private String bookmark;
	/**
	 * Station data carried alongside the show; the getters below return these values.
	 */
	private String stationId;
	private String stationName;
	private String logo;
	private String stationLocation;
	private String stationFormat;
	private String stationUrl;
	private String stationDesc;

	/**
	 * Show-side setters with no matching getters; the values are set but not returned by any
	 * method in this class.
	 */
	public void setShowId(String showId) {
		this.showId = showId;
	}

	public void setShowStart(String showStart) {
		this.showStart = showStart;
	}

	public void setShowEnd(String showEnd) {
		this.showEnd = showEnd;
	}

	public void setShowName(String showName) {
		this.showName = showName;
	}

	public void setShowNameNext(String showNameNext) {
		this.showNameNext = showNameNext;
	}

	public void setShowStartNext(String showStartNext) {
		this.showStartNext = showStartNext;
	}

	public void setShowEndNext(String showEndNext) {
		this.showEndNext = showEndNext;
	}

	public void setShowPodUrl(String showPodUrl) {
		this.showPodUrl = showPodUrl;
	}

	public void setPodLogo(String podLogo) {
		this.podLogo = podLogo;
	}

	public void setShowRemain(String showRemain) {
		this.showRemain = showRemain;
	}

	public void setBookmark(String bookmark) {
		this.bookmark = bookmark;
	}

	public void setStationId(String stationId) {
		this.stationId = stationId;
	}

	public String getStationId() {
		return stationId;
	}

	public void setStationName(String stationName) {
		this.stationName = stationName;
	}

	public String getStationName() {
		return stationName;
	}

	public void setLogo(String logo) {
		this.logo = logo;
	}

	public String getLogo() {
		return logo;
	}

	public void setStationFormat(String stationFormat) {
		this.stationFormat = stationFormat;
	}

	public String getStationFormat() {
		return stationFormat;
	}

	public void setStationLocation(String stationLocation) {
		this.stationLocation = stationLocation;
	}

	public String getStationLocation() {
		return stationLocation;
	}

	public void setStationUrl(String stationUrl) {
		this.stationUrl = stationUrl;
	}

	public void setStationDesc(String stationDesc) {
		this.stationDesc = stationDesc;
	}

	/**
	 * One exact, case-sensitive comparison per key, in order, so the first match wins. Spellings
	 * must match the source: "ShowID" uses a capital ID, while "StationId" does not. "Logo" fills
	 * the station logo, and "PodLogo" fills the podcast logo. Any unlisted key, including case
	 * variants such as "showid", is stored in otherValues.
	 */
	@Override
	public void setAttribute(String key, String value) {
		if ("ShowID".equals(key))
			setShowId(value);
		else if ("ShowStart".equals(key))
			setShowStart(value);
		else if ("ShowEnd".equals(key))
			setShowEnd(value);
		else if ("ShowName".equals(key))
			setShowName(value);
		else if ("ShowNameNext".equals(key))
			setShowNameNext(value);
		else if ("ShowStartNext".equals(key))
			setShowStartNext(value);
		else if ("ShowEndNext".equals(key))
			setShowEndNext(value);
		else if ("ShowPodURL".equals(key))
			setShowPodUrl(value);
		else if ("PodLogo".equals(key))
			setPodLogo(value);
		else if ("ShowRemain".equals(key))
			setShowRemain(value);
		else if ("Bookmark".equals(key))
			setBookmark(value);
		else if ("StationId".equals(key))
			setStationId(value);
		else if ("StationName".equals(key))
			setStationName(value);
		else if ("Logo".equals(key))
			setLogo(value);
		else if ("StationFormat".equals(key))
			setStationFormat(value);
		else if ("StationLocation".equals(key))
			setStationLocation(value);
		else if ("StationUrl".equals(key))
			setStationUrl(value);
		else if ("StationDesc".equals(key))
			setStationDesc(value);
		else
			putOtherValue(key, value);

	}

	/**
	 * Prints only the station fields and otherValues; the show and next-show fields do not appear.
	 */
	@Override
	public String toString() {
		return "Station ID = " + getStationId() + "\nStation Name = "
				+ getStationName() + "\nLogo = " + getLogo()
				+ "\nStation Location = " + getStationLocation()
				+ "\nStation Format = " + getStationFormat()
				+ "\n OtherValues=" + otherValues;
	}
}
