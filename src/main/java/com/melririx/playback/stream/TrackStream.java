/*
 * MP3 source for one track whose stream URL is resolved only when opened. open gets the URL from
 * TrackUrlResolver, which returns null unless the connector is authenticated. A null or empty
 * result makes open throw instead of retrying; any other URL becomes the source name before the
 * parent opens it.
 */
package com.melririx.playback.stream;

import com.melririx.audio.core.codec.AudioFormat;
import com.melririx.audio.core.graph.node.Node;
import com.melririx.audio.core.source.DecodedAudioSource;
import com.melririx.player.deezer.DeezerTrack;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class TrackStream extends DecodedAudioSource {

	private static final Logger logger = LoggerFactory.getLogger(TrackStream.class);
	
	private Node manager;
	
	private DeezerTrack track;
	
	public TrackStream(Node manager, DeezerTrack track) {
		super(AudioFormat.MP3, "http://comeslater");
		this.manager = manager;
		this.track = track;
	}

	@Override
	public void open() throws Exception {
		String fileUrl = null;
		
		TrackUrlResolver resolver = new TrackUrlResolver(track);
		// The throw on a null or empty URL means this loop body runs only once.
		while(fileUrl==null || fileUrl.length()==0) {
			fileUrl = resolver.resolveTrackUrl(track);
			if(fileUrl==null || fileUrl.length()==0) {
				logger.warn("Track url is null, trying next track...");
				throw new Exception("Track url could not be resolved");
			}
		}
		setName(fileUrl);
		super.open();
	}
	


}
