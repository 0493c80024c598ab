/*
 * Plays an internet radio stream as an audio source. open resolves the URL and builds a RadioGate
 * for AAC or MP3; play and pause start and close that gate, and rendered samples are passed to it.
 * Gate callbacks drive the rest: a finished stream triggers a delayed reconnect, an empty buffer
 * sets the updating flag, and an error fails the source. open must run before play, pause or
 * renderSample.
 */
package com.melririx.radio;

import app.model.ModelNode;

import com.melririx.audio.core.SampleBuffer;
import com.melririx.audio.core.buffer.RingBuffer;
import com.melririx.audio.core.buffer.RingBufferFactory;
import com.melririx.audio.core.codec.AudioDecoder;
import com.melririx.audio.core.codec.AudioFormat;
import com.melririx.audio.core.source.AudioSource;
import com.melririx.audio.core.source.BaseAudioSource;
import com.melririx.player.config.AirSuiteModel;
import com.melririx.player.knx.model.KnxConfiguration;
import com.melririx.player.model.RadioItem;
import com.melririx.stream.radio.RadioGate;
import com.melririx.stream.radio.RadioGateListener;
import com.melririx.stream.url.UrlInBodyResolver;

import java.net.URL;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * This player allows to play radio stations through HTTP.
 */
public class RadioPlayer extends BaseAudioSource implements RadioGateListener
{
    private final static Logger log = LoggerFactory.getLogger(RadioPlayer.class);
    /**
     * holds the stream url; replaced by the resolved url when the source is opened
     */
    private String streamUrl;
    /**
     * holds the radio station metadata
     */
    private RadioItem streamInfo;

    private RadioGate radioGate;
    private RingBuffer ringBuffer;


    /**
     * Counts consecutive reconnect attempts since construction or the last stable buffer;
     * hasTooManyReconnects compares it against the limit.
     */
    int reconnectCount;

    static
    {
        // URL.setURLStreamHandlerFactory may be set only once per JVM and throws an Error on a
        // second call, so Throwable is caught and the failure is only logged.
        try
        {
            // Register a factory that supplies the stream handler for icy:// urls
            URL.setURLStreamHandlerFactory(new IcyUrlStreamHandlerFactory());
        }
        catch (Throwable ex)
        {
            log.warn("Cannot set the URLStreamHandler." + ex.getMessage());
        }

    }

    public RadioPlayer(String streamUrl, RadioItem streamInfo)
    {
        this.streamUrl = streamUrl;
        this.streamInfo = streamInfo;
        ringBuffer = RingBufferFactory.create();
        resetReconnectCount();

    }


    /**
     * radioGate is null until open() runs, so this, play and pause throw NullPointerException
     * before then.
     */
    @Override
    public void renderSample(SampleBuffer sampleBuffer, long sampleTime)
    {
        // hand the sample buffer to the radio gate
        radioGate.onSamplesAvailable(sampleBuffer);
    }

    @Override
    public void open() throws Exception
    {
        // resolve URL
        streamUrl = new UrlInBodyResolver(streamUrl).resolve();
        // A null or empty resolved URL aborts open, leaving radioGate null.
        if (streamUrl == null || streamUrl.isEmpty())
            throw new Exception("Cannot determine the stream url, maybe the network connection is down.");

        // determine streamtype
        AudioFormat format;
        // Only the exact mime type "AAC" selects AAC; anything else, including null or lowercase
        // "aac", falls back to MP3.
        if ("AAC".equals(streamInfo.getMimeType()))
            format = AudioFormat.AAC;
        else
            format = AudioFormat.MP3;
        log.debug("MimeType:" + streamInfo.getMimeType() + "->" + format);

        // Each open builds a new gate on the player's ring buffer and registers this player for
        // its callbacks.
        radioGate = new RadioGate(format, streamUrl, ringBuffer);
        radioGate.addListener(this);
    }

    @Override
    public void applySeek(float microseconds)
    {
        // streaming does not support seek
        throw new RuntimeException("Radio does not support position!");
    }


    /**
     * The base state changes first, then the gate's stream is closed; reconnect calls this once
     * the attempt limit is reached.
     */
    @Override
    public void pause()
    {
        log.debug("pause()");
        super.pause();
        radioGate.close();
    }

    @Override
    public void play()
    {
        log.debug("resume()");
        radioGate.start();
        super.play();
    }

    @Override
    public void dispose()
    {
        log.debug("dispose()");

        // The gate is released before the base dispose, and its listener is removed, so no further
        // callbacks reach this player.
        releaseRadioGate();
        super.dispose();
    }

    @Override
    public void onData(RadioGate radioGate, byte[] buffer)
    {
    }

    /**
     * Called when the gate's stream ends; reconnect sleeps 500 ms on the calling thread before
     * acting.
     */
    @Override
    public void onStreamFinished(RadioGate radioGate, AudioDecoder.DecoderState state)
    {
        log.debug("radioGateDidFinishStreaming() state:" + state);
        reconnect(state);
    }

    @Override
    public void onBufferEmpty(RadioGate radioGate)
    {
        setUpdating(true);
    }

    /**
     * A stable buffer counts as a working connection, so the reconnect budget starts over.
     */
    @Override
    public void onBufferStable(RadioGate radioGate)
    {
        setUpdating(false);
        resetReconnectCount();
    }

    @Override
    public void onStreamError(RadioGate radioGate, Exception e)
    {
        log.debug("radioGateHadException()");

        streamInfo.setNotifyUnavailable(true);
        transitionTo(AudioSource.PlayerState.state_failed);
    }


    /**
     * Waits briefly and reconnects to the stream while playing.
     * After too many attempts the source is marked unavailable and paused.
     */
    private void reconnect(AudioDecoder.DecoderState state)
    {
        try
        {
            Thread.sleep(500);
        }
        catch (Exception e)
        {
            log.error("Can not sleep.", e);
        }

        // Counting, the limit check and the restart run under this player's lock, so two finish
        // callbacks are handled one after the other.
        synchronized (this)
        {
            countReconnect();

            // Example without KNX: the fourth consecutive finish raises reconnectCount to 4, which
            // exceeds 3, so the source pauses instead of reconnecting.
            if (hasTooManyReconnects())
            {
                log.warn("too much reconnect. pausing radio source.");
                streamInfo.setNotifyUnavailable(true);
                pause();
            }
            else if (getState() == AudioSource.PlayerState.state_playing)
            {
                if (state == AudioDecoder.DecoderState.ENDED_WITH_ICY_ERROR)
                {
                    streamUrl = streamUrl.replace("http://", "icy://");
                    radioGate.setUrl(streamUrl);
                }
                log.debug("RADIO: try to reconnect to url :'" + streamUrl + "'");

                radioGate.start();
            }
        }
    }

    private void resetReconnectCount()
    {
        reconnectCount = 0;
    }

    private void countReconnect()
    {
        reconnectCount += 1;
    }

    private boolean hasTooManyReconnects()
    {
        // Only a root that is an AirSuiteModel with an enabled KNX configuration lowers the limit
        // so that the first attempt already pauses; any other root allows three reconnects.
        ModelNode modelNode = streamInfo.getRoot();
        if (modelNode instanceof AirSuiteModel)
        {
            KnxConfiguration knxConfig = ((AirSuiteModel) modelNode).getConfiguration().getKnxConfiguration();
            if (knxConfig != null && knxConfig.isEnabled()) // with KNX enabled, give up after the first reconnect
                return reconnectCount > 0;
        }
        return reconnectCount > 3;
    }

    private void releaseRadioGate()
    {
        if (radioGate != null)
        {
            // Exceptions are swallowed so dispose still reaches the base class.
            try
            {
                radioGate.removeListener(this);
                radioGate.close();
                radioGate = null;
            }
            catch (Exception ignore)
            {
            }
        }
    }
}
