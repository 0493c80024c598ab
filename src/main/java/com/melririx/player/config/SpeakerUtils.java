/*
 * Helpers that inspect and prune the devices placed on a stage. A device counts as exclusive when
 * the device driving it (or the device itself, if it is not a speaker) is in the CONNECTED state.
 * resetItems removes every item whose driving device is not featured. The stage's device list is
 * walked while holding the stage's monitor.
 */
package com.melririx.player.config;

import com.melririx.player.layout.DeviceInArea;
import com.melririx.player.layout.Stage;
import com.melririx.player.device.AbstractDevice;
import com.melririx.player.device.AbstractSpeaker;
import com.melririx.player.device.AirportDevice;
import com.melririx.player.device.ConnectionState;
import com.melririx.util2.Checks;

import java.util.ArrayList;
import java.util.List;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class SpeakerUtils {

    private static final Logger LOG = LoggerFactory.getLogger(SpeakerUtils.class);

    /**
     * A speaker is replaced by its driving device; whatever remains must be an AirportDevice or
     * the cast fails.
     */
    public static boolean isExclusive(AbstractDevice airportObject) {
        Checks.requireNotNull(airportObject);
        if (airportObject instanceof AbstractSpeaker) {
            airportObject = ((AbstractSpeaker) airportObject).getDrivenBy();
        }
        return ((AirportDevice) airportObject).getConnectionState() == ConnectionState.CONNECTED;
    }

    public static boolean isItemExclusive(DeviceInArea airportObjectItem) {
        Checks.requireNotNull(airportObjectItem);
        AbstractDevice airportObject = airportObjectItem.getDevice();
        return isExclusive(airportObject);
    }

    /**
     * Holds the stage lock while walking the device list, and adds one for each item whose device
     * passes isExclusive.
     */
    public static int countExclusive(Stage stage) {
        Checks.requireNotNull(stage);
        int result = 0;
        synchronized (stage) {
            for (DeviceInArea object : stage.getDevices()) {
                if (isItemExclusive(object))
                    result++;
            }
        }
        return result;
    }

    /**
     * Every item must hold an AbstractSpeaker driven by an AirportDevice. Returns a new list, so
     * callers may remove items from the stage while looping over it.
     */
    public static List<DeviceInArea> getNonExclusiveItems(Stage stage) {
        synchronized (stage) {
            List<DeviceInArea> items = stage.getDevices();
            List<DeviceInArea> nonFeatured = new ArrayList<DeviceInArea>();
            for (DeviceInArea item : items) {
                AbstractSpeaker speaker = (AbstractSpeaker) item.getDevice();
                AirportDevice airport = (AirportDevice) speaker.getDrivenBy();
                if (!airport.isFeatured())
                    nonFeatured.add(item);
            }
            return nonFeatured;
        }
    }

    public static void resetItems(Stage stage) {
        Checks.requireNotNull(stage);
        // Loops over the new list from getNonExclusiveItems, and removeDevice runs after the stage
        // lock has been released.
        for (DeviceInArea item : getNonExclusiveItems(stage)) {
            LOG.debug("remove non-purchased speaker {}", item.getDevice());
            stage.removeDevice(item);
        }
    }

}
