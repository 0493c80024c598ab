/*
 * Maintains a graph of audio channels that mirrors the player's devices and playbacks, kept in two
 * maps, and answers VolumeManager queries about it. Construction wires a source mixer into the
 * native mixer. Native output devices reuse that native mixer, each airport gets its own mixer,
 * each speaker gets a mixer feeding its airport's mixer, and each playback gets a source channel
 * feeding every speaker mixer. Get methods create on first use and return the mapped channel
 * afterwards, remove methods unhook stages and drop map entries, and listeners hear of each new
 * channel. Apart from setup and getTrackMixers, shared state is touched under the router's own
 * monitor.
 */
package com.melririx.player.routing;

import com.melririx.audio.core.SampleBuffer;
import com.melririx.audio.core.channel.Channel;
import com.melririx.audio.core.channel.ChannelFactory;
import com.melririx.audio.core.channel.ChannelStage;
import com.melririx.audio.core.channel.Listener;
import com.melririx.audio.core.channel.Mixer;
import com.melririx.audio.core.channel.SourceChannel;
import com.melririx.audio.core.source.AudioSource;
import com.melririx.audio.core.source.PassthroughAudioSource;
import com.melririx.player.config.xml.StereoSettingsHandler;
import com.melririx.player.device.AbstractDevice;
import com.melririx.player.device.AbstractSpeaker;
import com.melririx.player.device.AirportDevice;
import com.melririx.player.device.NativeOutputDevice;
import com.melririx.player.devices.DeviceAssociations;
import com.melririx.player.layout.Playback;
import com.melririx.player.volume.VolumeListener;
import com.melririx.player.volume.VolumeManager;
import com.melririx.util.thread.ThreadLock;
import app.model.ModelNode;

import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

import static com.melririx.util2.Checks.requireNotNull;
import static com.melririx.util2.Checks.checkState;

/**
 * Links our Player structure to the channel structure
 */
public class ChannelRouter  implements Listener, VolumeManager {

    private static final Logger LOG = LoggerFactory.getLogger(ChannelRouter.class);
    /**
     * Created in setup and mapped under the settings handler; it is one input stage of
     * nativeChannel.
     */
    private Mixer sourceChannel;
    /**
     * Master mixer; native output devices are mapped to it instead of getting their own mixer.
     */
    private Mixer nativeChannel;

    /**
     * A key here is what makes each create path return early instead of building a second mixer
     * for the same device.
     */
    private Map<AbstractDevice,Mixer> channelsByDevice = new HashMap<AbstractDevice, Mixer>();
    /**
     * Playback to its source channel; kept in step with outputs, which holds the same channels in
     * creation order for iteration.
     */
    private Map<Playback,SourceChannel> outputsByDevice = new HashMap<Playback,SourceChannel>();

    private List<SourceChannel> outputs = new ArrayList<SourceChannel>();

    // All
    private List<Channel> channels = new ArrayList<Channel>();
    /**
     * Acquired by reset and released by refresh; nothing else here touches it.
     */
    private ThreadLock worker = new ThreadLock();
    /**
     * Consulted by onProcess; entries are only ever added, and duplicates are kept, each causing
     * its own callback.
     */
    private List<RoutePair> routes = new ArrayList<RoutePair>();
    private List<VolumeListener> listeners = new ArrayList<VolumeListener>();

    public ChannelRouter() {
        setup();
    }

    /**
     * Runs from the constructor without locking, before any other thread can reach the router. The
     * source mixer is registered under a StereoSettingsHandler built with null, so findChannel
     * resolves it like a device mixer, and it becomes an input stage of the native mixer.
     */
    private void setup() {
        nativeChannel = ChannelFactory.createMixer();
        channels.add(nativeChannel);
        // sourceChannel
        sourceChannel = ChannelFactory.createMixer();
        channels.add(sourceChannel);
        StereoSettingsHandler handler = new StereoSettingsHandler(null);
        putItemMixer(handler,sourceChannel);
        sourceChannel.setData(handler);
        // connect
        connectChannels(sourceChannel,nativeChannel);
    }

    /**
     * Dispatches on device kind in this order: airport, speaker device, native speaker; each cast
     * relies on the test before it. Every branch returns the already mapped mixer if there is one,
     * so repeated calls build nothing new. Any other kind throws RuntimeException.
     */
    @Override
    public Mixer getItemMixer(AbstractDevice device) {
        Mixer mixer = null;

        if (DeviceAssociations.isAirport(device)) {
            mixer = createAirportChannel((AirportDevice)device);
        }  else if (DeviceAssociations.isSpeakerDevice(device)) {
            mixer = createSpeakerChannel((AbstractSpeaker)device);
        } else if (DeviceAssociations.isSpeaker(device)) {
            mixer = createDeviceChannel((NativeOutputDevice)device);
        } else {
            throw new RuntimeException("Cannot create channel for unknown device");
        }

        return mixer;
    }

    /**
     * No mixer is created: the native mixer from setup is tagged with the device, subscribed to,
     * mapped and announced. It is not added to channels again because setup already did that.
     */
    private Mixer createDeviceChannel(NativeOutputDevice device) {
        synchronized(asRouter()) {
            Mixer device_mixer = findChannel(device);
            if (device_mixer == null) {
                nativeChannel.setData(device);
                nativeChannel.addListener(this);
                // Make association
                putItemMixer(device,nativeChannel);
                // Notify
                notifyListeners(nativeChannel,device);
                device_mixer = nativeChannel;
            }
            return device_mixer;
        }
    }

    /**
     * Builds a standalone mixer for the airport and wires nothing here; speaker mixers attach to
     * it later through connectSpeaker.
     */
    private Mixer createAirportChannel(AirportDevice device) {
        synchronized(asRouter()) {
            Mixer device_mixer = findChannel(device);
            if (device_mixer == null) {
                device_mixer = ChannelFactory.createMixer();
                device_mixer.setData(device);
                device_mixer.addListener(this);
                // Make association
                putItemMixer(device,device_mixer);
                // Add to chain
                channels.add(device_mixer);
                // Notify
                notifyListeners(device_mixer,device);
            }

            return device_mixer;
        }
    }

    /**
     * Listeners are notified last, so they see a mixer already hooked into its airport mixer and
     * fed by every existing track output.
     */
    private Mixer createSpeakerChannel(AbstractSpeaker device) {
        synchronized(asRouter()) {
            Mixer device_mixer = findChannel(device);

            // connectSpeaker goes through createAirportChannel, so a missing airport mixer is
            // created, mapped and announced first; the monitor is reentrant, so the nested
            // synchronized block does not deadlock.
            if (device_mixer == null) {
                device_mixer = ChannelFactory.createMixer();
                device_mixer.setData(device);
                device_mixer.addListener(this);
                // Make Association
                putItemMixer(device,device_mixer);
                channels.add(device_mixer);
                // connect to airport-device if Speaker
                connectSpeaker(device, device_mixer);
                // connect to audio-output if Speaker
                connectOutputsTo(device_mixer);

                // Notify
                notifyListeners(device_mixer,device);
            }

            return device_mixer;
        }
    }

    /**
     * Together with connectOutputsTo, this keeps every track output feeding every speaker mixer
     * whatever the creation order: with two speaker mixers present, a new playback adds two
     * stages, one in each.
     */
    @Override
    public SourceChannel getTrackMixer(Playback playback) {
        requireNotNull(playback);

        synchronized(asRouter()) {
            SourceChannel output = findOutput(playback);
            // A new channel is registered, wired to the speakers, given a PassthroughAudioSource
            // and only then announced.
            if (output == null) {
                output = ChannelFactory.createSourceChannel();
                output.setData(playback);
                output.addListener(this);
                mapOutput(playback, output);
                outputs.add(output);
                channels.add(output);
                // Connect to Device-Speakers
                connectSpeakersTo(output);
                // Connect to source
                output.setSource(new PassthroughAudioSource());
                // Notify
                notifyListeners(output,playback);
            }
            return output;
        }
    }

    /**
     * Pure lookup; unlike getTrackMixer it never creates a channel.
     */
    @Override
    public boolean hasTrackMixer(Playback playback) {
        synchronized(asRouter()) {
            requireNotNull(playback);
            SourceChannel out = findOutput(playback);
            return out != null;
        }
    }

    @Override
    public boolean hasItemMixer(AbstractDevice device) {
        requireNotNull(device);

        synchronized(asRouter()) {
            Channel chan = findChannel(device);
            return chan != null;
        }
    }

    /**
     * Wraps source in a new ChannelStage and adds it to sink unless a stage with that input
     * already exists, so a second call still leaves one stage. Wiring a channel to itself fails
     * checkState.
     */
    public void connectChannels(Channel source, Mixer sink) {
        synchronized(asRouter()) {
            requireNotNull(source);
            requireNotNull(sink);
            checkState(source != sink, "Do not wire channel with this");

            ChannelStage stage = findStage(source,sink);

            if (stage == null) {
                ChannelStage channel = ChannelFactory.createChannel(source);
                sink.addChannel(channel);
            }
        }
    }

    /**
     * Devices of no known kind pass through with no effect, whereas getItemMixer throws for them;
     * native speakers throw because their mixer is the master mixer.
     */
    @Override
    public void removeItemMixer(AbstractDevice device) {
        if (DeviceAssociations.isAirport(device)) {
            removeAirportChannel((AirportDevice)device);
        } else if (DeviceAssociations.isSpeakerDevice(device)) {
            removeSpeakerChannel((AbstractSpeaker)device);
        } else if (DeviceAssociations.isSpeaker(device)) {
            throw new RuntimeException("Makes no sense to remove the native channel");
        }
    }

    /**
     * Speaker mixers are removed first, so each is unhooked from this airport's mixer while that
     * mixer is still mapped. Then the airport mixer's own stages are cleared and its mapping
     * dropped.
     */
    private void removeAirportChannel(AirportDevice device) {
        requireNotNull(device);

        synchronized(asRouter()) {
            // remove Speakers
            for(AbstractSpeaker speaker : device.getSpeakers()) {
                removeSpeakerChannel(speaker);
            }

            Mixer airport_mixer = findChannel(device);

            if (airport_mixer != null) {
                disposeChannel(airport_mixer);
                channelsByDevice.remove(device);
            }
        }
    }

    /**
     * Precondition: getDrivenBy must return an AirportDevice, otherwise checkState throws.
     * disposeChannel cuts the track outputs feeding this mixer, and the stage holding this mixer
     * in the airport mixer is found by identity and removed.
     */
    private void removeSpeakerChannel(AbstractSpeaker device) {
        requireNotNull(device);
        synchronized (asRouter()) {

            Mixer speaker_mixer = findChannel(device);

            if (speaker_mixer != null) {
                disposeChannel(speaker_mixer);
                channelsByDevice.remove(device);

                // Detach from Airport
                checkState(
                        device.getDrivenBy() instanceof AirportDevice,
                        "Speaker must be an Airport-Speaker"
                );

                AirportDevice airport = (AirportDevice) device.getDrivenBy();
                Mixer airport_mixer = findChannel(airport);
                if (airport_mixer != null) {
                    ChannelStage stage = findStage(speaker_mixer, airport_mixer);
                    if (stage != null) {
                        airport_mixer.removeChannel(stage);
                    }
                }
            }
        }
    }


    /**
     * For a channel that is not a Mixer, disposeChannel only drops it from channels; the stages
     * carrying it into speaker mixers are removed afterwards by detachOutput.
     */
    @Override
    public void removeTrackMixer(Playback playback) {
        requireNotNull(playback);

        synchronized(asRouter()) {
            SourceChannel output = findOutput(playback);
            if (output != null) {
                // Detach Source - DO THIS FIRST!
                output.setSource((AudioSource) null);
                // remove channel
                disposeChannel(output);
                // clear
                outputsByDevice.remove(playback);
                outputs.remove(output);
                // detach from Speakers
                detachOutput(output);
            }
        }
    }

    /**
     * Listeners run while the router's monitor is held. A listener calling back into the router on
     * the same thread re-enters; other threads wait until it returns.
     */
    private void notifyListeners(Channel mixer, ModelNode node) {
        requireNotNull(mixer);

        synchronized(asRouter()) {
            // notify listeners
            for (VolumeListener l : listeners) {
                l.onMixerChanged(this, mixer, node);
            }
        }
    }

    @Override
    public void addListener(VolumeListener l) {
        requireNotNull(l);

        synchronized(asRouter()) {
            listeners.add(l);
        }
    }

    /**
     * Returns the internal list itself without locking, so callers see later additions and
     * removals.
     */
    @Override
    public List<SourceChannel> getTrackMixers() {
        return outputs;
    }

    /**
     * Only records the pair; onProcess does the forwarding whenever sink is the channel being
     * processed.
     */
    @Override
    public void attachChannel(Listener source, Channel sink) {
        synchronized(asRouter()) {
            RoutePair pair = new RoutePair(source,sink);
            routes.add(pair);
        }
    }

    //--------------------------------------------------------------------------
    // Listener Impl
    //--------------------------------------------------------------------------

    @Override
    public void onProcess(Channel channel, SampleBuffer sampleBuffer, long timeStampMillis) {
        // Every channel built here registers this router as its listener. Each processed buffer is
        // therefore forwarded to every route whose sink is that exact channel, in attach order,
        // and the sink is passed on as the channel.
        synchronized(asRouter()) {
            for(int i = 0; i < routes.size(); i++) {
                RoutePair pair = routes.get(i);
                if (pair.getSink() == channel) {
                    pair.getSource().onProcess(channel,sampleBuffer,timeStampMillis);
                }
            }
        }
    }

    //--------------------------------------------------------------------------
    // Internal
    //--------------------------------------------------------------------------

    private void putItemMixer(AbstractDevice device, Mixer channel) {
        channelsByDevice.put(device, channel);
    }

    private Mixer findChannel(AbstractDevice device) {
        return channelsByDevice.get(device);
    }

    private void mapOutput(Playback playback, SourceChannel chan) {
        outputsByDevice.put(playback, chan);
    }

    private SourceChannel findOutput(Playback playback) {
        return outputsByDevice.get(playback);
    }

    /**
     * For a mixer, each stage's input is nulled before the stages are cleared, so the mixer no
     * longer references its former inputs. Map entries are left to the caller.
     */
    private void disposeChannel(Channel chan) {
        requireNotNull(chan);
        synchronized(asRouter()) {
            channels.remove(chan);
            if (chan instanceof Mixer) {
                Mixer mx = (Mixer)chan;
                for(ChannelStage stage: mx.getChannels()) {
                    stage.setInput(null);
                }
                mx.clearChannels();
            }
        }
    }

    /**
     * Collects the mapped mixers whose data is an AbstractSpeaker, then removes the output's stage
     * from each; mixers without such a stage are skipped.
     */
    private void detachOutput(SourceChannel output) {
        synchronized(asRouter()) {
            // detach from speakers only
            Collection<Mixer> mxs = channelsByDevice.values();
            List<Mixer> mxx = new ArrayList<Mixer>();
            for(Mixer mx : mxs) {
                if (mx.getData() instanceof AbstractSpeaker) {
                    mxx.add(mx);
                }
            }
            rewireChannels(output,mxx);
        }
    }

    /**
     * Removes at most one stage per mixer, the first whose input is output, after nulling its
     * input.
     */
    private void rewireChannels(Channel output, List<Mixer> mixers) {
        synchronized(asRouter()) {
            for(Mixer mx : mixers) {
                ChannelStage stage = findStage(output,mx);
                if (stage != null) {
                    stage.setInput(null);
                    mx.removeChannel(stage);
                }
            }
        }
    }

    /**
     * Idempotent like connectChannels: a repeat call finds the stage and adds nothing.
     */
    private void connectOutput(SourceChannel output, Mixer mx) {
        synchronized (asRouter()) {
            if (findStage(output,mx) == null) {
                mx.addChannel(ChannelFactory.createChannel(output));
            }
        }
    }

    /**
     * Speaker mixers are picked by their data rather than by map key; createSpeakerChannel sets
     * that data to the speaker device.
     */
    private void connectSpeakersTo(SourceChannel output) {
        synchronized (asRouter()) {
            for(Mixer mx: channelsByDevice.values()) {
                if (mx.getData() instanceof AbstractSpeaker) {
                    connectOutput(output,mx);
                }
            }
        }
    }

    private void connectOutputsTo(Mixer mx) {
        synchronized (asRouter()) {
            for (SourceChannel output : outputs) {
                connectOutput(output, mx);
            }
        }
    }

    @Override
    public ChannelStage findStage(Channel source, Mixer sink) {
        synchronized(asRouter()) {
            requireNotNull(source);
            requireNotNull(sink);
            for(ChannelStage stage: sink.getChannels()) {
                if (stage.getInput() == source) {
                    return stage;
                }
            }
            return null;
        }
    }

    /**
     * Creates the airport mixer on demand, then makes the speaker mixer one of its input stages.
     */
    private void connectSpeaker(AbstractSpeaker speaker, Mixer mixer) {
        AirportDevice airport = DeviceAssociations.getAirportOf(speaker);
        connectChannels(mixer, createAirportChannel(airport));
    }

    @Override
    public void reset() {
        // reset and refresh acquire and release the same lock, so each reset is to be matched by a
        // refresh; neither touches the channel graph.
        worker.acquire();
    }

    @Override
    public void refresh() {
        worker.release();
    }

    @Override
    public Mixer getMasterMixer() {
        // The native mixer, which the source mixer from setup feeds.
        return nativeChannel;
    }

    //--------------------------------------------------------------------------
    // Internal
    //--------------------------------------------------------------------------

    public VolumeManager asRouter() {
        // Returns this, so every synchronized(asRouter()) block locks the router's own monitor.
        return this;
    }

}
