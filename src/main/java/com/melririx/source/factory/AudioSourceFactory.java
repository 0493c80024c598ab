/*
 * Chooses the audio source for a playlist entry. Entries that are not TidalTrack instances get
 * null. For a track, the connector is checked: if it cannot play music or is not authenticated,
 * the track gets a PassthroughAudioSource; otherwise it gets a RemoteAudioSource built with the
 * listener stored by setListener.
 */
package com.melririx.source.factory;

import android.content.Context;

import com.melririx.audio.core.source.AudioSource;
import com.melririx.audio.core.source.BaseAudioSource;
import com.melririx.audio.core.source.PassthroughAudioSource;
import com.melririx.audio.core.graph.node.Node;
import com.melririx.player.tidal.TidalTrack;
import com.melririx.player.model.AbstractPlaylistEntry;
import com.melririx.player.playback.resolve.SourceResolver;
import com.melririx.playback2.TidalConnector;
import com.melririx.source.url.RemoteAudioSource;

/**
 * Factory class for creation of AudioSource
 */
public class AudioSourceFactory implements SourceResolver {

    /**
     * Set through setListener and passed as is to each remote source; null until setListener runs.
     */
    private Node callback;


    public AudioSourceFactory() {
    }

    @Override
    public AudioSource createSource(AbstractPlaylistEntry track) {

        // Entries of other sources are not supported here.
        if (!(track instanceof TidalTrack)) {
            return null;
        }

        TidalConnector connector = TidalConnector.getInstance((Context) null);

        BaseAudioSource audioSource;

        // If either check fails, the result is a PassthroughAudioSource, so every track entry gets
        // a non-null source.
        if (!connector.canPlayMusic()) {
            audioSource = new PassthroughAudioSource();
        } else if (!connector.isAuthenticated()) {
            audioSource = new PassthroughAudioSource();
        } else {
            // callback is whatever setListener last stored, and is null if it was never called.
            audioSource = new RemoteAudioSource(callback, (TidalTrack)track);
        }
        return audioSource;
    }

    @Override
    public void setListener(Node callback) {
        this.callback = callback;
    }
}
