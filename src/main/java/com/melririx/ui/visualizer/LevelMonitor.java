/*
 * Turns mixer changes into level meters and answers level queries from them. Each speaker or
 * playback reported by onMixerChanged gets a new meter, wired to its channel through the window
 * factory and stored under its node. The getters read the latest sample while holding the monitor
 * lock.
 */
package com.melririx.ui.visualizer;

import app.model.ModelNode;
import com.melririx.audio.core.channel.Channel;
import com.melririx.util2.Checks;
import com.melririx.player.volume.VolumeListener;
import com.melririx.player.volume.VolumeManager;
import com.melririx.player.device.AbstractSpeaker;
import com.melririx.player.layout.Playback;
import com.melririx.ui.meter.LoudnessMeter;
import com.melririx.ui.meter.PeakMeter;

import java.util.HashMap;
import java.util.Map;

/**
 * Analyse playback and speaker audio in order to determine audio levels.
 */
public class LevelMonitor implements VolumeListener {

    private VolumeManager source;
    private WindowCreator windowFactory;
    /**
     * Keyed by node; a later mixer change for the same node replaces its meter.
     */
    private Map<ModelNode, WindowListener> levels;
    private boolean disabled;

    public LevelMonitor(VolumeManager source) {
        Checks.requireNotNull(source);
        this.source = source;
        this.windowFactory = new WindowFactory(this.source);
        this.levels = new HashMap<>();
        this.source.addListener(this);
    }

    public double getSpeakerLevel(AbstractSpeaker speaker) {
        synchronized (this) {
            PeakMeter level = null;
            if (disabled) {
                // While disabled, every speaker reads the shared PeakMeter.lastInstance instead of
                // its own meter.
                level = PeakMeter.lastInstance;
            } else {
                level = getMeter(speaker);
            }
            double result = 0d;
            if (level == null) {
                result = 0;
            } else {
                // A sample of 0.4 at volume 50 gives 0.4 × 1.5 × 0.5 = 0.3; a sample of 0.8 at
                // volume 100 gives 1.2, clamped to 1.
                result = Math.min(1d, level.latestSample() * 1.5 * (speaker.getVolume() / 100.0));
            }
            return result;
        }
    }

    public double getPlaybackLevel(Playback playback) {
        synchronized (this) {
            double result = 0d;

            LoudnessMeter level = getMeter(playback);
            if (level == null) {
                result = 0;
            } else {
                result = level.latestSample();
            }
            return result;
        }
    }

    private void putSpeakerLevel(Channel channel, AbstractSpeaker speaker) {
        PeakMeter peakMeter = new PeakMeter();
        // The window is created outside the lock; only the map update is synchronized.
        windowFactory.createWindow(channel, peakMeter, 8.0);
        synchronized (this) {
            levels.put(speaker, peakMeter);
        }
    }

    private void putPlaybackLevel(Channel channel, Playback playback) {
        LoudnessMeter level = new LoudnessMeter();
        windowFactory.createWindow(channel, level, 10.0);
        synchronized (this) {
            levels.put(playback, level);
        }
    }

    /**
     * The cast is unchecked, so the type the caller expects must match the meter stored for that
     * node, or the assignment throws ClassCastException.
     */
    private <T extends WindowListener> T getMeter(ModelNode node) {
        return (T) levels.get(node);
    }

    @Override
    public void onMixerChanged(VolumeManager source, Channel channel, ModelNode node) {
        Checks.requireNotNull(source);
        Checks.requireNotNull(channel);
        // A null node, or a node that is neither speaker nor playback, gets no meter.
        if (node != null) {
            if (node instanceof AbstractSpeaker) {
                putSpeakerLevel(channel, (AbstractSpeaker) node);
            } else if (node instanceof Playback) {
                putPlaybackLevel(channel, (Playback) node);
            }
        }
    }

    public void setDisabled(boolean disabled) {
        // Only getSpeakerLevel checks this flag; playback levels ignore it.
        this.disabled = disabled;
    }
}
