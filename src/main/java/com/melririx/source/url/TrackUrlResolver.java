/*
 * Gets a track's stream URL at the highest sound quality the user's account reports. It returns
 * null when the connector is not authenticated.
 */
package com.melririx.source.url;

import android.content.Context;

import com.melririx.player.tidal.TidalTrack;
import com.melririx.playback2.TidalConnector;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class TrackUrlResolver {

    private static final Logger log = LoggerFactory.getLogger(TrackUrlResolver.class);

    public TrackUrlResolver() {
    }

    public TidalConnector.StreamUrl resolveUrl(TidalTrack track) {

        TidalConnector connector = TidalConnector.getInstance((Context) null);

        if (!connector.isAuthenticated()) {
            return null;
        }

        // This text must match a SoundQuality constant name exactly.
        String highestSoundQualityName = connector.getUser().getHighestSoundQualityText();
        TidalConnector.SoundQuality highestSoundQuality = null;

        // An unmatched name makes valueOf throw IllegalArgumentException, and a null name makes it
        // throw NullPointerException. Both are caught, and the quality falls back to LOW.
        try {
            highestSoundQuality = TidalConnector.SoundQuality.valueOf(highestSoundQualityName);
        } catch (Exception e) {
            highestSoundQuality = TidalConnector.SoundQuality.LOW;
            log.error("Unknown highestSoundQuality:" + highestSoundQualityName, e);
        }

        return connector.getStreamUrl(track.getIdText(), highestSoundQuality);
    }
}
