/*
 * Chooses an audio source for a playlist entry. Tracks and radios get a passthrough source when
 * the connector says music can't be played. A track also gets one when the user isn't
 * authenticated, while a radio has no login check here. Otherwise tracks become TrackStream and
 * radios RadioStream, both given the node set through setListener, and any other entry type yields
 * null.
 */
package com.melririx.playback.factory;

import android.content.Context;

import com.melririx.audio.core.graph.node.Node;
import com.melririx.audio.core.source.AudioSource;
import com.melririx.audio.core.source.BaseAudioSource;
import com.melririx.audio.core.source.PassthroughAudioSource;
import com.melririx.deezer.DeezerConnector;
import com.melririx.player.deezer.DeezerTrack;
import com.melririx.player.deezer.Radio;
import com.melririx.player.model.AbstractPlaylistEntry;
import com.melririx.player.playback.resolve.SourceResolver;
import com.melririx.playback.stream.RadioStream;
import com.melririx.playback.stream.TrackStream;

public class PlayerFactory implements SourceResolver {
	
	/**
	 * Set by setListener and passed as is to each new stream, so it is null for streams created
	 * before setListener runs.
	 */
	private Node manager;
	
	@Override
	public AudioSource createSource(AbstractPlaylistEntry track) {
		BaseAudioSource stream = null;
    	DeezerConnector connector = DeezerConnector.getInstance((Context) null);
		
		if(((track instanceof DeezerTrack) || (track instanceof Radio)) && !connector.canPlayMusic()) {
			stream = new PassthroughAudioSource();

		} else if((track instanceof DeezerTrack) && !connector.isAuthenticated()) {
			stream = new PassthroughAudioSource();

		} else if(track instanceof DeezerTrack) {
		
			DeezerTrack deezerTrack = (DeezerTrack)track;
			stream = new TrackStream(manager, deezerTrack);
		
		} else if(track instanceof Radio) {
		
			Radio deezerRadio = (Radio)track;
			stream = new RadioStream(manager, deezerRadio);
			
		}
		return stream;
	}

	@Override
	public void setListener(Node manager) {
		this.manager = manager;
	}


}
