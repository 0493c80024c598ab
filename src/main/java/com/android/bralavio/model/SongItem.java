/*
 * Song entry with artist id and name, song title, date and station id, all set from keys through
 * setAttribute.
 */
package com.android.bralavio.model;

public class SongItem extends BaseModel {
	private String artistId;
	private String artistName;
	private String song;
	private String date;
	private String stationId;

	/**
	 * The labels use "m" prefixes that differ from the field names; this is the only method that
	 * reads the fields.
	 */
	@Override
	public String toString() {
		return "SongItem [mArtistId=" + artistId + ", mArtistName="
				+ artistName + ", mSong=" + song + ", mDate=" + date
				+ ", mStationId=" + stationId + "\n OtherValues=" + otherValues
				+ "]";
	}

	public void setArtistId(String artistId) {
		this.artistId = artistId;
	}

	public void setArtistName(String artistName) {
		this.artistName = artistName;
	}

	public void setSong(String song) {
		this.song = song;
	}

	public void setDate(String date) {
		this.date = date;
	}

	public void setStationId(String stationId) {
		this.stationId = stationId;
	}

	@Override
	public void setAttribute(String key, String value) {
		// Uses capital "ID" in "ArtistID" and "StationID", unlike the "StationId" key of the
		// station models. "Artist" sets the artist name, and all values stay raw strings,
		// including "Date".
		if ("ArtistID".equals(key))
			setArtistId(value);
		else if ("Artist".equals(key))
			setArtistName(value);
		else if ("Song".equals(key))
			setSong(value);
		else if ("Date".equals(key))
			setDate(value);
		else if ("StationID".equals(key))
			setStationId(value);
		else
			putOtherValue(key, value);
	}

}
