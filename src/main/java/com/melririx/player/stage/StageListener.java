/*
 * Reacts to model events on the stage, its airports and speakers by calling the
 * StageCommandProcessor. Additions and removals of devices in areas connect or disconnect them and
 * attach or detach this listener on the driving airport and its speakers; added or removed
 * playbacks are handed on or cleaned up. Changes to configuration nodes re-submit their playback
 * or device, airport switchedOn and available changes connect or disconnect the devices they
 * drive, and speaker volume or stage masterVolume changes start the processor's delayed volume
 * update. The stage given at construction is the one scanned in onChanged.
 */
package com.melririx.player.stage;

import java.util.List;

import app.model.ModelEvent;
import app.model.ModelListener;
import app.model.ModelNode;

import com.melririx.player.device.AbstractSpeaker;
import com.melririx.player.device.AirportDevice;
import com.melririx.player.device.ConnectionState;
import com.melririx.player.device.SpeakerModel;
import com.melririx.player.layout.DeviceInArea;
import com.melririx.player.layout.Playback;
import com.melririx.player.layout.Stage;
import com.melririx.player.c.l.shape.ConfigurationNode;
import com.melririx.player.devices.DeviceAssociations;
import com.melririx.util2.Checks;

public class StageListener implements ModelListener
{
    private StageCommandProcessor processor;
    private Stage stage;

    public StageListener(StageCommandProcessor processor, Stage stage)
    {
        Checks.requireNotNull(processor);
        this.processor = processor;
        this.stage = stage;
    }

    public void attachDeviceInArea(DeviceInArea deviceInArea)
    {
        // Registers on the airport and each of its speakers, which is how their switchedOn,
        // available and volume events reach onChanged and onAdded.
        AirportDevice airport = DeviceAssociations.getAirportOfDevice(deviceInArea);
        airport.addListener(this);
        for (AbstractSpeaker speaker : airport.getSpeakers())
            speaker.addListener(this);
    }

    public void detachDeviceInArea(DeviceInArea deviceInArea)
    {
        AirportDevice airport = DeviceAssociations.getAirportOfDevice(deviceInArea);
        airport.removeListener(this);
        for (AbstractSpeaker speaker : airport.getSpeakers())
            speaker.removeListener(this);
    }

    @Override
    public void onAdded(ModelEvent event)
    {
        Checks.requireNotNull(event);
        ModelNode target = event.getTarget();
        String propertyName = event.getName();
        // Stage additions branch on the property name; deviceInArea and playback are handled,
        // other names are ignored.
        if (target instanceof Stage)
        {
            Stage changedStage = (Stage) target;
            if ("deviceInArea".equals(propertyName))
            {
                // a DeviceInArea has been added
                DeviceInArea addedObject = (DeviceInArea) event.getSource();

                boolean advertised = true;
                // Non-speaker devices count as advertised with no feature running, so they are
                // connected.
                boolean featureRunning = false;
                if (addedObject.getDevice() instanceof SpeakerModel)
                {
                    AirportDevice ad = (AirportDevice) ((SpeakerModel) addedObject.getDevice()).getDrivenBy();
                    advertised = ad.isSwitchedOn();
                    featureRunning = (ad.getCustomFeatureRunningValue() != null);
                }
                // connect unless the airport is switched off or runs a
                // custom feature
                if (advertised && !featureRunning)
                    processor.connectDeviceInArea(changedStage, addedObject);

                // Listeners are attached even when the connect was skipped, so a later switchedOn
                // change can still connect the device.
                attachDeviceInArea(addedObject);
            } else if ("playback".equals(propertyName))
            {
                Checks.checkState(event.getSource() instanceof Playback, "Adding Playback to the Stage");
                Playback pb = (Playback) event.getSource();
                // A playback is handed to the processor as soon as it is added to the stage.
                processor.addPlayback(pb);
            }
        } else if (target instanceof AbstractSpeaker && "volume".equals(propertyName))
            // a speaker's first volume creates its node, so it comes as added, not changed
            processor.adjustSpeakerVolume((AbstractSpeaker) target);
    }

    @Override
    public void onRemoved(ModelEvent event)
    {
        Checks.requireNotNull(event);
        ModelNode target = event.getTarget();
        String propertyName = event.getName();
        // Only removals on a stage are handled; removals on other targets are ignored.
        if (target instanceof Stage)
        {
            Stage changedStage = (Stage) target;
            if ("deviceInArea".equals(propertyName))
            {
                Checks.checkState(event.getSource() instanceof DeviceInArea,
                        "Removed Object from Stage is DeviceInArea");
                DeviceInArea removedObject = (DeviceInArea) event.getSource();
                detachDeviceInArea(removedObject);
                processor.disconnectDeviceInArea(changedStage, removedObject);
            } else if ("playback".equals(propertyName))
            {
                Checks.checkState(event.getSource() instanceof Playback, "Removed Object from Stage is Playback");
                Playback pb = (Playback) event.getSource();
                // Cleanup is queued for the playback; the stage is only passed for its null check.
                processor.removePlayback(changedStage, pb);
            }
        }
    }

    @Override
    public void onChanged(ModelEvent event)
    {
        if (event.getTarget() instanceof ConfigurationNode)
        {
            ConfigurationNode configNode = (ConfigurationNode) event.getTarget();
            // A configuration change re-queues its parent: a playback goes through addPlayback
            // again, a device in an area through addDeviceInArea; other parents are ignored.
            if (configNode.getParent() instanceof Playback)
            {
                Playback playback = (Playback) configNode.getParent();
                processor.addPlayback(playback);
            } else if (configNode.getParent() instanceof DeviceInArea)
            {
                DeviceInArea deviceInArea = (DeviceInArea) configNode.getParent();
                processor.addDeviceInArea(deviceInArea);
            }
        } else
        {
            // updateAll is true only for an available event on a stage that connects when
            // available; with connectWhenAvailable off, available events skip the airport block.
            boolean updateAll = (stage.isConnectWhenAvailable() && "available".equals(event.getName()));
            // try to connect to device when available property changes to
            // true
            if (event.getTarget() instanceof AirportDevice
                    && ("switchedOn".equals(event.getName()) || updateAll))
            {
                AirportDevice deviceChanged = (AirportDevice) event.getTarget();
                // iterate over the DeviceInAreas to find the ones driven by
                // the changed airport
                List<DeviceInArea> deviceInAreas = stage.getDevices();
                for (DeviceInArea d : deviceInAreas)
                {
                    if (d.getDevice() instanceof SpeakerModel)
                    {
                        SpeakerModel model = (SpeakerModel) d.getDevice();
                        AirportDevice airport = (AirportDevice) model.getDrivenBy();
                        // Reference comparison: only devices driven by this same airport object
                        // are touched.
                        if (airport == deviceChanged)
                        {
                            // Example: a switchedOn event on a switched-on airport connects even
                            // if it is unavailable, since updateAll is false; an available event
                            // under updateAll with isAvailable false takes the else branch and
                            // disconnects unless already NOT_CONNECTED.
                            if (deviceChanged.isSwitchedOn() && (deviceChanged.isAvailable() || !updateAll))
                            {
                                // Only NOT_CONNECTED or LOST devices are connected, so other
                                // connection states are left as they are.
                                if (deviceChanged.getConnectionState() == ConnectionState.NOT_CONNECTED
                                        || deviceChanged.getConnectionState() == ConnectionState.LOST)
                                    processor.connectDeviceInArea(stage, d);
                            } else
                            {
                                if (deviceChanged.getConnectionState() != ConnectionState.NOT_CONNECTED)
                                    processor.disconnectDeviceInArea(stage, d);
                            }
                        }
                    }
                }
            }

            // Runs after the airport block too, so any target passes both checks; only speakers
            // with volume and stages with masterVolume start a delayed update.
            if (event.getTarget() instanceof AbstractSpeaker)
            {
                AbstractSpeaker changedTarget = (AbstractSpeaker) event.getTarget();
                if ("volume".equals(event.getName()))
                    processor.adjustSpeakerVolume(changedTarget);
            } else if (event.getTarget() instanceof Stage)
            {
                Stage changedTarget = (Stage) event.getTarget();
                if ("masterVolume".equals(event.getName()))
                    processor.adjustMasterVolume(changedTarget);
            }
        }
    }
}
