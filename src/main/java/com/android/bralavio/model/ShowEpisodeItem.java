/*
 * Show episode stored as a StationItem, so the station getters and the station toString apply. Its
 * setAttribute reads the episode keys into the station fields instead of the StationItem keys.
 */
package com.android.bralavio.model;

import android.util.Log;

import java.io.Serializable;

public class ShowEpisodeItem extends StationItem implements Serializable {
	@Override
	public void setAttribute(String key, String value) {

		// Runs before the key is checked, so any attribute at all, even an unknown one, marks the
		// item as an episode.
		setShowEpisode(true);
		// Writes every incoming pair to the debug log under the tag "TEST".
		Log.d("TEST", String.format("%s %s", key, value));
		// The episode keys go to station fields: "ShowEpisodeURL" sets stationUrl and "Country"
		// sets location.
		if ("ShowEpisodeID".equals(key))
			setStationId(value);
		else if ("ShowEpisodeName".equals(key))
			setName(value);
		else if ("ShowDesc".equals(key))
			setDescription(value);
		else if ("ShowEpisodeURL".equals(key))
			setStationUrl(value);
		else if ("Logo".equals(key))
			setStationLogo(value);
		else if ("BookmarkShow".equals(key))
			setBookmark(value);
		else if ("ShowFormat".equals(key))
			setFormat(value);
		else if ("Country".equals(key))
			setLocation(value);
		else
			putOtherValue(key, value);
	}
}
