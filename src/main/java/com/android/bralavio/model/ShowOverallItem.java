/*
 * Show summary that combines show data (id, name, bookmark) with station data, and has its own
 * overall URL pair from UrlItem. setAttribute fills both groups from one flat set of keys.
 */
package com.android.bralavio.model;

import java.util.ArrayList;
import java.util.List;

public class ShowOverallItem extends UrlItem {

	/**
	 * Show-level fields; only name and bookmark have getters.
	 */
	private String showId;
	private String name;
	private String bookmark;
	/**
	 * Station-level fields; of these only stationUrl has a getter, and it is the one used in
	 * toString.
	 */
	private String stationId;
	private String stationName;
	private String stationUrl;
	private String stationDesc;
	private String logo;
	private String stationFormat;
	private String stationLocation;
	private List<String> primaryValues = new ArrayList<String>();
	private List<String> secondaryValues = new ArrayList<String>();
	private List<String> tertiaryValues = new ArrayList<String>();
	private List<String> auxiliaryValues = new ArrayList<String>();

	public void setShowId(String showId) {
		this.showId = showId;
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public String getBookmark() {
		return bookmark;
	}

	public void setBookmark(String bookmark) {
		this.bookmark = bookmark;
	}

	public void setStationId(String stationId) {
		this.stationId = stationId;
	}

	public void setStationName(String stationName) {
		this.stationName = stationName;
	}

	public void setStationUrl(String stationUrl) {
		this.stationUrl = stationUrl;
	}

	public String getStationUrl() {
		return stationUrl;
	}

	public void setStationDesc(String stationDesc) {
		this.stationDesc = stationDesc;
	}

	public void setLogo(String logo) {
		this.logo = logo;
	}

	public void setStationFormat(String stationFormat) {
		this.stationFormat = stationFormat;
	}

	public void setStationLocation(String stationLocation) {
		this.stationLocation = stationLocation;
	}

	@Override
	public void setAttribute(String key, String value) {
		// "ShowOverallURL" fills the inherited url, while "StationUrl" fills the separate
		// stationUrl field, so the item can hold two unrelated addresses. Key spellings match
		// ShowItem for "ShowID", "StationId" and the other station keys.
		if ("ShowID".equals(key))
			setShowId(value);
		else if ("ShowName".equals(key)) {
			setName(value);
		} else if ("ShowOverallURL".equals(key))
			setUrl(value);
		else if ("ShowOverallURLBackUp".equals(key))
			setBackupUrl(value);
		else if ("Bookmark".equals(key))
			setBookmark(value);
		else if ("StationId".equals(key))
			setStationId(value);
		else if ("StationName".equals(key))
			setStationName(value);
		else if ("StationUrl".equals(key))
			setStationUrl(value);
		else if ("StationDesc".equals(key))
			setStationDesc(value);
		else if ("Logo".equals(key))
			setLogo(value);
		else if ("StationFormat".equals(key))
			setStationFormat(value);
		else if ("StationLocation".equals(key))
			setStationLocation(value);
		else
			putOtherValue(key, value);
	}

	/**
	 * Prints both the overall URL and the station URL; the station id, name, description, logo,
	 * format and location are not shown.
	 */
	@Override
	public String toString() {
		return "Show Overall Type: Url: " + getUrl() + "\nname: " + getName()
				+ "\n UrlBackUp: " + getBackupUrl() + "\nbookmark: "
				+ getBookmark() + "\n URL: " + getStationUrl()
				+ "\n OtherValues=" + otherValues;
	}
}
