/*
 * Looks up a player's track channel through the volume manager, mutes it, then detaches and
 * disposes the source it held, leaving the channel muted and empty. The channel and the old source
 * are kept in package-visible fields that each switchSource call refreshes.
 */
package com.melririx.player.playback.resolve;

import com.melririx.audio.core.channel.SourceChannel;
import com.melririx.audio.core.source.AudioSource;
import com.melririx.util2.Checks;
import com.melririx.player.layout.Playback;
import com.melririx.player.volume.VolumeManager;

/**
 * Fetches the track channel of a playback, mutes it and
 * disposes its current source.
 * 
 */
public class PlaybackStarter {
	
	private VolumeManager speakerGroup;
	
	private Playback player;
	SourceChannel engine;

	AudioSource source;

	public PlaybackStarter(Playback player, VolumeManager speakerGroup) {
		Checks.requireNotNull(player);
		Checks.requireNotNull(speakerGroup);
		
		this.player = player;
		this.speakerGroup = speakerGroup;
	}
	
	public void switchSource() {
		
		prepare();
		
		engine.setMuted(true);
		
		if (source != null) {
			// The channel drops its reference before dispose so it never holds a disposed source.
			engine.setSource(null);
			
			// dispose current source
			source.dispose();
		}
		
	}

	private void prepare() {
		
		engine = speakerGroup.getTrackMixer(player);
		source = engine.getSource();
		
	}
	
}
