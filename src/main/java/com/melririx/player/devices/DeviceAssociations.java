/*
 * Static type tests and casts on a DeviceInArea's device: whether it has one, whether it is an
 * airport, a native output device or an AbstractSpeaker. With a state check first, it also returns
 * the speaker itself or the AirportDevice that drives it. getAirportOfDevice chains getSpeaker and
 * getAirportOf, so both checks apply in that order.
 */
package com.melririx.player.devices;

import com.melririx.util2.Checks;
import com.melririx.player.device.AbstractDevice;
import com.melririx.player.device.AbstractSpeaker;
import com.melririx.player.device.AirportDevice;
import com.melririx.player.device.NativeOutputDevice;
import com.melririx.player.layout.DeviceInArea;

/**
 *  Helper class to provide easier access to DeviceInArea and its associations to Speaker and
 *  Airport.
 */
public class DeviceAssociations {

    public static boolean hasDevice(DeviceInArea dia) {
        return dia.getDevice() != null;
    }

    public static boolean isAirport(AbstractDevice device) {
        // instanceof is false for null, so a null device is not an airport.
        return device instanceof AirportDevice;
    }

    public static boolean isSpeaker(AbstractDevice device) {
        // Tests for NativeOutputDevice, not for AbstractSpeaker as isSpeakerDevice and
        // isSpeakerAssociated do.
        return device instanceof NativeOutputDevice;
    }

    public static boolean isSpeakerAssociated(DeviceInArea dia) {
        if (!hasDevice(dia)) {
            return false;
        }
        return dia.getDevice() instanceof AbstractSpeaker;
    }

    public static boolean isSpeakerDevice(AbstractDevice device) {
        return device instanceof AbstractSpeaker;
    }

    public static AbstractSpeaker getSpeaker(DeviceInArea dia) {
        Checks.checkState(isSpeakerAssociated(dia), "DeviceInArea is associated with Speaker");
        return (AbstractSpeaker) dia.getDevice();
    }

    public static AirportDevice getAirportOf(AbstractSpeaker speaker) {
        // A speaker with no driving device gives null here, and isAirport rejects null.
        AbstractDevice device = speaker.getDrivenBy();
        Checks.checkState(isAirport(device), "Driven-By-Device of Speaker is Airport");
        return (AirportDevice) device;
    }

    public static AirportDevice getAirportOfDevice(DeviceInArea dia) {
        AbstractSpeaker speaker = getSpeaker(dia);
        return getAirportOf(speaker);
    }
}
