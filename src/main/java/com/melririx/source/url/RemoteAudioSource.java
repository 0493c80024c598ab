/*
 * Streams a track whose URL is looked up only when the source opens. The constructor sets MP3 and
 * a provisional name. open resolves the URL, makes it the name, switches the format to FLAC for
 * lossless streams, and then calls the base open.
 */
package com.melririx.source.url;

import com.melririx.audio.core.codec.AudioFormat;
import com.melririx.audio.core.source.DecodedAudioSource;
import com.melririx.audio.core.graph.node.Node;
import com.melririx.player.tidal.TidalTrack;
import com.melririx.playback2.TidalConnector;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * AudioSource for a remote audio stream
 */

public class RemoteAudioSource extends DecodedAudioSource {

    private static final Logger log = LoggerFactory.getLogger(RemoteAudioSource.class);

    private TidalTrack track;

    public RemoteAudioSource(Node parent, TidalTrack track) {
        super(AudioFormat.MP3, "http://comeslater");
        this.track = track;
    }


    @Override
    public void open() throws Exception {

        // A new resolver runs on every open, so each open reflects the connector's current login
        // and quality.
        TidalConnector.StreamUrl streamUrl = new TrackUrlResolver().resolveUrl(track);

        // The resolver returns null when the connector is not authenticated; throwing here ends
        // open before the base open runs.
        if (streamUrl == null) {
            throw new Exception("Can not get url for track.");
        }
        setName(streamUrl.getUrl());

        // Any quality other than LOSSLESS keeps the MP3 format from the constructor.
        if (TidalConnector.SoundQuality.LOSSLESS.name().equals(streamUrl.getQuality())) {
            setFormat(AudioFormat.FLAC);
        }

        // Name and format must be set before the base open uses them.
        super.open();
    }
}
