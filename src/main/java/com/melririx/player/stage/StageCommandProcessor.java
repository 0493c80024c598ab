/*
 * Turns stage model changes into work: most requests wrap their target in a handler object and
 * pass it to a command dispatcher, while connecting and disconnecting a device in an area call its
 * AirplayConnection directly on the caller's thread. Volume requests go through a delay scheme
 * that marks a speaker or stage in a shared map and starts a thread that later queues the volume
 * handler. The constructor registers this processor in the shared StageComponents, so other parts
 * holding the components can reach it.
 */
package com.melririx.player.stage;

import java.util.HashMap;
import java.util.Map;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

import app.model.ModelNode;

import com.melririx.airplay.core.session.Session;
import com.melririx.player.events.Task;
import com.melririx.player.events.TaskListener;
import com.melririx.player.device.AbstractSpeaker;
import com.melririx.player.device.AirportDevice;
import com.melririx.player.layout.DeviceInArea;
import com.melririx.player.layout.Playback;
import com.melririx.player.layout.Stage;
import com.melririx.player.devices.DeviceAssociations;
import com.melririx.player.devices.airplay.AirplayConnection;
import com.melririx.player.command.CommandDispatcher;
import com.melririx.player.command.CommandFactory;
import com.melririx.player.handlers.ChannelSetupHandler;
import com.melririx.player.handlers.CleanupDeviceHandler;
import com.melririx.player.handlers.DetachDeviceHandler;
import com.melririx.player.handlers.MovePlaybackHandler;
import com.melririx.player.handlers.PutDeviceToStageHandler;
import com.melririx.player.handlers.ReconnectHandler;
import com.melririx.player.handlers.SyncHandler;
import com.melririx.util2.Checks;

public class StageCommandProcessor implements TaskListener
{
    private static final Logger log = LoggerFactory.getLogger(StageCommandProcessor.class);

    /**
     * Pending volume updates keyed by speaker or stage; guarded by locking the map itself, shared
     * with the delay threads, and only ever holds true, so a missing key means no delay thread is
     * running for that node.
     */
    Map<ModelNode, Boolean> volumeAdjusting = new HashMap<ModelNode, Boolean>();

    private CommandDispatcher commandQueue;

    StageComponents components;

    public StageCommandProcessor(StageComponents componentRegistry)
    {
        Checks.requireNotNull(componentRegistry);
        // Only one processor per StageComponents: a second construction fails this check because
        // the first one registered itself below.
        Checks.checkState(componentRegistry.getCommandProcessor() == null, "StageCommandProcessor never set before");
        this.components = componentRegistry;
        componentRegistry.setCommandProcessor(this);
        commandQueue = CommandFactory.create("StageCommandProcessor-Queue-Thread");
    }
    
    public void connectDeviceInArea(Stage stage, DeviceInArea deviceInArea)
    {
        Checks.requireNotNull(stage);
        Checks.requireNotNull(deviceInArea);
        Checks.checkState(DeviceAssociations.hasDevice(deviceInArea), "DeviceInArea is associated with device");
        Checks.checkState(DeviceAssociations.isSpeakerAssociated(deviceInArea),
                "DeviceInArea is associated with Speaker");

        // The airport must drive exactly one speaker; a count of zero or two fails the state check
        // after the count is logged.
        AirportDevice airport = DeviceAssociations.getAirportOfDevice(deviceInArea);
        log.debug(String.format("Number of speakers is %d for airport %s", airport.getSpeakers().size(), airport));
        Checks.checkState(airport.getSpeakers().size() == 1,
                "AirPort has one speaker - ONLY ONE SPEAKER IS SUPPORTEFD AT THE MOMENT");
        // Gets or creates the airport's connection; connect() runs here, not on the dispatcher.
        AirplayConnection connectionManager = this.components.getConnectionManagers().getConnectionManager(airport);
        connectionManager.connect();
    }

    public void connectAirport(AirportDevice airportDevice)
    {
        enqueue(new PutDeviceToStageHandler(airportDevice, components));
    }
    
    public void connectAirportWithDescriptor(AirportDevice airport, Session session) 
    {    
        enqueue(new ChannelSetupHandler(airport, session, components));
    }

    public void disconnectAirport(AirportDevice airport) 
    {
        enqueue(new DetachDeviceHandler(airport, components));
    }

    public void updateAirportState(AirportDevice input)
    {
        enqueue(new ReconnectHandler(input, components));
    }


    public void disconnectDeviceInArea(Stage stage, DeviceInArea deviceInArea)
    {
        Checks.requireNotNull(stage);
        Checks.requireNotNull(deviceInArea);
        Checks.checkState(DeviceAssociations.hasDevice(deviceInArea), "DeviceInArea is associated with device");
        Checks.checkState(DeviceAssociations.isSpeakerAssociated(deviceInArea),
                "DeviceInArea is associated with Speaker");
        AirportDevice airport = DeviceAssociations.getAirportOfDevice(deviceInArea);
        // Because getConnectionManager creates a manager on demand, null only comes back when no
        // airport was found for the device.
        AirplayConnection connectionManager = components.getConnectionManagers().getConnectionManager(airport);
        if (connectionManager == null)
            log.debug("No connection manager for airport:" + airport);
        else
            connectionManager.disconnect();
    }

    public void addPlayback(Playback playback)        
    {
        Checks.requireNotNull(playback);
        enqueue(new MovePlaybackHandler(playback, components));
    }


    public void addDeviceInArea(DeviceInArea deviceInArea)     
    {
        Checks.requireNotNull(deviceInArea);
        enqueue(new SyncHandler(deviceInArea, components));
    }

    /**
     * The stage is only checked for null; the cleanup handler receives just the playback.
     */
    public void removePlayback(Stage stage, Playback playback)
    {
        Checks.requireNotNull(stage);
        Checks.requireNotNull(playback);
        enqueue(new CleanupDeviceHandler(playback, components));
    }

    public void adjustSpeakerVolume(AbstractSpeaker speaker)
    {
        Checks.requireNotNull(speaker);

        // Example: volume changes at 0, 100 and 200 ms start one thread; the second and third
        // calls return here, and a single handler is queued near 333 ms.
        synchronized (volumeAdjusting)
        {
            Boolean adjusting = volumeAdjusting.get(speaker);
            if (adjusting != null && adjusting == true)
                return; // already a thread running to set the value to device
            // after change-delay
            volumeAdjusting.put(speaker, true);
        }
        new SpeakerVolumeThread(this, ("SpeakerVolumeAdjusterThread"), speaker).start();
    }

    public void adjustMasterVolume(Stage stage)
    {
        // Same delay scheme as adjustSpeakerVolume, keyed by the stage, ending in one area volume
        // update per window.
        synchronized (volumeAdjusting)
        {
            Boolean adjusting = volumeAdjusting.get(stage);
            if (adjusting != null && adjusting == true)
                return; // already a thread running to set the value to device
            // after change-delay
            volumeAdjusting.put(stage, true);
        }
        new MasterVolumeThread(this, ("MasterVolumeAdjusterThread"), stage).start();
    }

    /**
     * Every queued handler and task goes through this one dispatcher created in the constructor.
     */
    public void enqueue(Runnable op)
    {
        commandQueue.dispatch(op);
    }

	@Override
	public void accept(Task runnable) {
		enqueue(runnable);
		
	}
}
