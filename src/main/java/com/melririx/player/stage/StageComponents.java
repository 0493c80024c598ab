/*
 * Shared registry that holds the stage's parts for the controller, command processor, connection
 * managers and handlers; StageController creates it, fills it through the setters as it builds
 * each part, and passes the same object to each of them. Getters return whatever was last set, so
 * a part read before its setter has run comes back null. The stage itself is not stored but read
 * from the player on every call.
 */
package com.melririx.player.stage;

import android.content.Context;

import com.melririx.airplay.core.rtsp.connection.PasswordProvider;
import com.melririx.airplay.core.scheduler.VolumeTaskSink;
import com.melririx.player.config.AirSuiteModel;
import com.melririx.player.layout.Stage;
import com.melririx.player.netcheck.NetworkWatchdog;
import com.melririx.player.render.BufferStream;
import com.melririx.player.render.FrameSink;
import com.melririx.player.render.Lifecycle;
import com.melririx.player.render.RenderHub;
import com.melririx.player.playback.resolve.SourceResolver;
import com.melririx.player.core.stage.purchase.PurchaseExpiryMonitor;
import com.melririx.player.volume.VolumeManager;
import com.melririx.player.volume.VolumeProcessor;
import com.melririx.player.routing.ChannelRouter;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class StageComponents
{
    private static final Logger log = LoggerFactory.getLogger(StageComponents.class);

    private StageController stageController;
    private AirSuiteModel player;
    private StageListener stageListener;
    private StageCommandProcessor commandProcessor;
    private ConnectionManagers connectionManagers;

    // session infrastructure
    private VolumeProcessor volumeProcessor;
    private VolumeManager speakerGroup;
    /**
     * Started by the controller before being stored, and also used there to add the native output
     * session.
     */
    private RenderHub mediaSession;
    private Lifecycle transmitter;
    private BufferStream timeline;
    /**
     * StageController registers itself here, as it implements FrameSink.
     */
    private FrameSink stageEventSource;
    private NetworkWatchdog networkWatchdog;
    private PurchaseExpiryMonitor stageTrigger;
    /**
     * Holds a VolumeTaskScheduler in the controller's setup.
     */
    private VolumeTaskSink volumeTaskSink;
    private SourceResolver sourceResolver;
    /**
     * Passed in through the StageController constructor without a null check.
     */
    private PasswordProvider passwordProvider;

    /**
     * Can change after construction through StageController.updateContext, so a reference kept
     * earlier may be stale.
     */
    private Context context;

    /**
     * Takes the first entry of the player's stage list; needs setPlayer to have run and at least
     * one stage present, and a non-Stage entry fails the cast.
     */
    public Stage getStage()
    {
        return (Stage) player.getStages().getStages().get(0);
    }

    public void setStageController(StageController stageController)
    {
        this.stageController = stageController;
    }

    public AirSuiteModel getPlayer()
    {
        return player;
    }

    public void setPlayer(AirSuiteModel player)
    {
        this.player = player;
    }

    public void setStageListener(StageListener stageListener)
    {
        this.stageListener = stageListener;
    }

    public StageCommandProcessor getCommandProcessor()
    {
        return commandProcessor;
    }

    /**
     * Set by the StageCommandProcessor constructor on itself; that constructor requires this to be
     * null beforehand.
     */
    public void setCommandProcessor(StageCommandProcessor commandProcessor)
    {
        this.commandProcessor = commandProcessor;
    }

    public void setPasswordProvider(PasswordProvider passwordProvider)
    {
        this.passwordProvider = passwordProvider;
    }

    public ConnectionManagers getConnectionManagers()
    {
        return connectionManagers;
    }

    public void setConnectionManagers(ConnectionManagers connectionManagers)
    {
        // Set once the controller has built the ConnectionManagers; StageCommandProcessor reads it
        // when connecting or disconnecting a device in an area.
        this.connectionManagers = connectionManagers;
    }

    public VolumeProcessor getVolumeProcessor()
    {
        return volumeProcessor;
    }

    public void setVolumeProcessor(VolumeProcessor volumeProcessor)
    {
        this.volumeProcessor = volumeProcessor;
    }

    public VolumeManager getSpeakerGroup()
    {
        // Returns the router view of the stored manager, not the manager itself, so any non-null
        // value set must be a ChannelRouter or the cast fails; null passes through as null.
        return speakerGroup != null ? ((ChannelRouter) speakerGroup).asRouter() : speakerGroup;
    }

    public void setSpeakerGroup(VolumeManager speakerGroup)
    {
        this.speakerGroup = speakerGroup;
    }

    public RenderHub getMediaSession()
    {
        return mediaSession;
    }

    public void setMediaSession(RenderHub mediaSession)
    {
        this.mediaSession = mediaSession;
    }

    public Lifecycle getTransmitter()
    {
        return transmitter;
    }

    public void setTransmitter(Lifecycle transmitter)
    {
        this.transmitter = transmitter;
    }

    public BufferStream getTimeline()
    {
        return timeline;
    }

    public void setTimeline(BufferStream timeline)
    {
        this.timeline = timeline;
    }

    public FrameSink getStageEventSource()
    {
        return stageEventSource;
    }

    public void setStageEventSource(FrameSink stageEventSource)
    {
        this.stageEventSource = stageEventSource;
    }

    public NetworkWatchdog getNetworkWatchdog()
    {
        return networkWatchdog;
    }

    public void setNetworkWatchdog(NetworkWatchdog networkWatchdog)
    {
        this.networkWatchdog = networkWatchdog;
    }

    public void setStageTrigger(PurchaseExpiryMonitor stageTrigger)
    {
        this.stageTrigger = stageTrigger;
    }

    public VolumeTaskSink getVolumeTaskSink()
    {
        return volumeTaskSink;
    }

    public void setVolumeTaskSink(VolumeTaskSink volumeTaskSink)
    {
        this.volumeTaskSink = volumeTaskSink;
    }

    public SourceResolver getSourceResolver()
    {
        return sourceResolver;
    }

    public void setSourceResolver(SourceResolver sourceResolver)
    {
        this.sourceResolver = sourceResolver;
    }

    public PasswordProvider getPasswordProvider()
    {
        return passwordProvider;
    }

    public void setContext(Context context)
    {
        this.context = context;
    }

    public Context getContext()
    {
        return context;
    }
}
