package com.melririx.player.playback.resolve;

import com.melririx.audio.core.source.AudioSource;
import com.melririx.audio.core.graph.node.Node;
import com.melririx.player.model.AbstractPlaylistEntry;

/**
 * A source resolver creates/resolves an {@link AudioSource} for an entry.
 * 
 */
public interface SourceResolver {

	/**
	 * Resolve/create an audio source for given entry.
	 * @param entry the playlist entry
	 * @return the audio source, or null if the entry is not supported
	 */
	AudioSource createSource(AbstractPlaylistEntry entry);

	/**
	 * Set the audio graph listener (e.g. the shared engine).
	 * @param engine the listener
	 */
	void setListener(Node engine);

}
