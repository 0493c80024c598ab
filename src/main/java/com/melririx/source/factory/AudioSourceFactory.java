package com.melririx.source.factory;

import android.content.Context;

import com.melririx.audio.core.source.AbstractAudioSource;
import com.melririx.audio.core.source.AudioSource;
import com.melririx.audio.core.source.PassthroughAudioSource;
import com.melririx.audio.core.source.callback.SourceCallback;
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
     * Set through setCallback and passed as is to each remote source; null until setCallback runs.
     */
    private SourceCallback callback;


    public AudioSourceFactory() {
    }

    @Override
    public AudioSource createSource(AbstractPlaylistEntry track) {

        TidalConnector connector = TidalConnector.getInstance((Context) null);

        AbstractAudioSource audioSource;

        // When the connector cannot play music or has no session, a passthrough source is
        // returned, so callers always get a non-null source.
        if (!connector.canPlayMusic()) {
            audioSource = new PassthroughAudioSource();
        } else if (!connector.isAuthenticated()) {
            audioSource = new PassthroughAudioSource();
        } else {
            // Only this branch casts the entry; an entry that is not a TidalTrack throws
            // ClassCastException.
            audioSource = new RemoteAudioSource(callback, (TidalTrack)track);
        }
        return audioSource;
    }

    @Override
    public void setCallback(SourceCallback callback) {
        this.callback = callback;
    }
}
