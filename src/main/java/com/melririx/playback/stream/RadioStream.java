/*
 * MP3 source for a radio that picks its stream URL only when opened. open asks TrackUrlResolver
 * for the next track's URL, which advances the radio's current track, and retries while the result
 * is null or empty. The URL then becomes the source name before the parent opens it. Seeking and
 * pausing are reported as unsupported.
 */
package com.melririx.playback.stream;

import com.melririx.audio.core.codec.AudioFormat;
import com.melririx.audio.core.graph.node.Node;
import com.melririx.audio.core.source.DecodedAudioSource;
import com.melririx.player.deezer.Radio;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class RadioStream extends DecodedAudioSource {
    
	private static final Logger logger = LoggerFactory.getLogger(RadioStream.class);
	
	private Node manager;
	
	private Radio radio;

	public RadioStream(Node manager, Radio radio) {
		// This URL is replaced by setName in open before super.open runs.
		super(AudioFormat.MP3, "http://comeslater");
		this.manager = manager;
		this.radio = radio;
	}

    @Override
    public void open() throws Exception {
		String fileUrl = null;
		
		TrackUrlResolver resolver = new TrackUrlResolver(radio);
		// A null result waits one second before retrying, while an empty string retries at once.
		// Each attempt passes nextTrack true, so it moves the radio to another track. An interrupt
		// during the sleep leaves open with InterruptedException.
		while(fileUrl==null || fileUrl.length()==0) {
			fileUrl = resolver.resolveRadioUrl(radio, true);
			if(fileUrl==null) {
				logger.warn("Track url is null, trying next track...");
				Thread.sleep(1000);
			}
		}
		
		setName(fileUrl);
        super.open();
    }

    @Override
    public boolean isSeekable() {
    	return false;
    }

    @Override
    protected void reachEndOfFile() {
		logger.debug("*************** END OF FILE REACHED **************");
		super.reachEndOfFile();
	}
    
    @Override
    public boolean isPausable() {
   	 	return false;
    }
    
}
