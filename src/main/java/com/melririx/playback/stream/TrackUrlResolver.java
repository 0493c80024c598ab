/*
 * Produces stream URLs for tracks and radios through the connector singleton. For a radio it keeps
 * a track list on the Radio object and steps to the entry after the current track. When the
 * current track is last or not in the list, it fetches a new batch from the connector.
 */
package com.melririx.playback.stream;

import android.content.Context;

import com.melririx.deezer.DeezerConnector;
import com.melririx.player.deezer.DeezerTrack;
import com.melririx.player.deezer.Radio;
import com.melririx.player.model.AbstractPlaylistEntry;

import java.util.List;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class TrackUrlResolver {
	
	private static final Logger logger = LoggerFactory.getLogger(TrackUrlResolver.class);
	
	private AbstractPlaylistEntry source;
	
	public TrackUrlResolver(AbstractPlaylistEntry source) {
		this.source = source;
	}
	
	public String resolveRadioUrl(Radio radio, boolean nextTrack) {
		String fileUrl = null;
		DeezerConnector connector = DeezerConnector.getInstance((Context) null);
		connector.ensureAnonymousAuth();
		
		DeezerTrack track = nextTrack(radio);
		// With nextTrack false, the current track is set only when none exists, yet the URL is
		// still fetched for the computed next track. Auth is ensured first so a radio plays
		// without a user login.
		if(nextTrack || radio.getCurrentTrack()==null) {
			radio.setCurrentTrack(track);
		}
		
		if(track!=null) {
			logger.debug("Next RadioTrack for authenticated user: " + track.getIdText());
			fileUrl = connector.getNextRadioTrackUrl(radio, track);
		}
		
		return fileUrl;
	}
	
	public String resolveTrackUrl(DeezerTrack track) {
		DeezerConnector connector = DeezerConnector.getInstance((Context) null);
		// Returns null without a URL lookup when the connector is not authenticated.
		return connector.isAuthenticated() ? connector.getStreamUrlForTrack(track.getIdText()) : null;
	}
	
	public DeezerTrack nextTrack(Radio radio) {
		DeezerTrack track = null;
		
		if(radio.getTracks()==null) {
			radio.createTracks();
		}
		
		// index becomes the position of the current track, matched by id text, or stays -1 when
		// there is no current track or it isn't in the list.
		int index = -1;
		if(radio.getCurrentTrack()!=null) {
			int counter = 0;
			for(DeezerTrack t : radio.getTracks().getTracks()) {
				if(!t.getIdText().equals(radio.getCurrentTrack().getIdText())) {
					counter++;
				} else {
					index = counter;
					break;
				}
			}
		}
		
		// For example, with 5 cached tracks and the current one at index 2, the track at index 3
		// is returned. At index 4, the last, or at -1, a new batch is fetched.
		if(index>-1 && index<radio.getTracks().getTracks().size()-1) {
			track = radio.getTracks().getTracks().get(index+1);
		} else {
			DeezerConnector connector = DeezerConnector.getInstance((Context) null);
			List tracks = null;
			
			// An artist id selects an artist radio; otherwise the radio's own text id is used.
			if(radio.getArtistId()!=null) {
				tracks = connector.getTracksOfArtistRadio(radio.getArtistId());
				
			} else {
				tracks = connector.getTracksOfRadio(radio.getIdText());
			}
			

			if(tracks!=null && tracks.size()>0) {
				// createTracks runs again before the batch is added, and the first fetched track
				// is returned. A null or empty batch returns null and leaves the cached list
				// untouched.
				radio.createTracks();
				for(Object t : tracks) {
					radio.getTracks().addTrack((DeezerTrack)t);
				}
				track = (DeezerTrack)tracks.get(0);
			}
		}
		
		return track;
	}
	
}
