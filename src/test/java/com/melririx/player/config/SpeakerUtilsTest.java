/*
 * Builds a stage with two speakers, each driven by an AirPlay device whose featured flag marks the
 * purchase, and checks that SpeakerUtils.resetItems leaves only the speaker whose device is
 * featured.
 */
package com.melririx.player.config;

import static org.junit.Assert.assertEquals;

import com.melririx.player.config.mapper.layout.FormXmlMapper;
import com.melririx.player.device.AirportDevice;
import com.melririx.player.device.SpeakerModel;
import com.melririx.player.layout.DeviceInArea;
import com.melririx.player.layout.Stage;
import com.melririx.player.xml.config.ConfigElementLoader;

import java.util.Collections;

import org.junit.Test;

public class SpeakerUtilsTest {

    /** The purchase check: a speaker whose AirPlay device is not purchased leaves the stage, a purchased one stays. */
    @Test
    public void resetItemsRemovesOnlyUnpurchasedSpeakers() {
        Stage stage = FormXmlMapper.createStage(null);
        DeviceInArea purchased = place(stage, true);
        place(stage, false);

        SpeakerUtils.resetItems(stage);

        // Comparing with a singleton list checks both that exactly one placement remains and that
        // it is the purchased one.
        assertEquals(Collections.singletonList(purchased), stage.getDevices());
    }

    /**
     * Creates an airport with the given featured value and a speaker driven by it, places the
     * speaker on the stage, and returns that placement.
     */
    private static DeviceInArea place(Stage stage, boolean featured) {
        AirportDevice airport = ConfigElementLoader.createAirportDevice(null);
        airport.setFeaturedValue(featured);
        SpeakerModel speaker = ConfigElementLoader.createSpeakerModel(null);
        speaker.setDrivenBy(airport);
        DeviceInArea item = FormXmlMapper.createDeviceInArea(stage);
        item.setDevice(speaker);
        stage.addDevice(item);
        return item;
    }
}
