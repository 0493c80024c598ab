/*
 * Round-trips two models through TestSupport.roundTrip and checks what the loaded copies keep:
 * settings with power saving and a current skin, and a remote device with one playback entry. The
 * current skin comes back as a detached reference, and it only points at the Skin object again
 * after propagate resolves it against the skins list.
 */
package com.melririx.player.config.xml2;

import static com.melririx.TestSupport.roundTrip;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import app.model.value.BooleanValue;
import app.model.value.StringValue;

import com.melririx.player.config.mapper.settings.ListXmlMapper;
import com.melririx.player.config.migration.AbstractSettings;
import com.melririx.player.config.migration.RemoteDevice;
import com.melririx.player.config.migration.RemotePlaybackItem;
import com.melririx.player.config.playback.PlaybackXmlFactory;
import com.melririx.player.settings.Skin;
import com.melririx.player.settings.Skins;

import org.junit.Test;

/** The app settings and the status another phone sends about itself (codecs of config/xml2). */
public class SettingsXmlTest {

    /** Power saving survives a restart, and the current skin comes back as a reference that links to the skin it names. */
    @Test
    public void settingsKeepPowerSavingAndTheCurrentSkin() throws Exception {
        Skins skins = ListXmlMapper.createSkins(null);
        Skin dark = ListXmlMapper.createSkin(skins);
        // The stored reference names the skin by this id, so the later lookup can find this skin.
        dark.setSkinId(new StringValue(dark, "dark"));
        skins.addSkin(dark);
        AbstractSettings settings = PlaybackXmlFactory.create(null);
        settings.setPowerSaving(new BooleanValue(settings, true));
        settings.setCurrentSkin(dark);

        AbstractSettings loaded = (AbstractSettings) roundTrip(settings, AbstractSettings.class);

        assertTrue(loaded.getPowerSaving().getValue());
        // Right after loading, the current skin is only a reference by name and is not yet linked
        // to a Skin.
        assertTrue(loaded.getCurrentSkin().isDetached());
        // propagate resolves the reference against skins; assertSame then requires the identical
        // instance, not an equal copy.
        loaded.propagate(loaded, skins);
        assertSame(dark, loaded.getCurrentSkin());
    }

    /** Another phone's status keeps its playbacks. */
    @Test
    public void remoteDeviceKeepsItsPlaybacks() throws Exception {
        RemoteDevice device = PlaybackXmlFactory.createRemoteDevice(null);
        device.setName("Kitchen phone");
        RemotePlaybackItem playback = PlaybackXmlFactory.createRemotePlaybackItem(device);
        playback.setIdentifier("p1");
        playback.setCurrentTitle("Song");
        device.addPlayback(playback);

        RemoteDevice loaded = (RemoteDevice) roundTrip(device, RemoteDevice.class);

        assertEquals("Kitchen phone", loaded.getName());
        // Exactly one playback must come back, so entries are neither dropped nor duplicated.
        assertEquals(1, loaded.getPlayback().size());
        assertEquals("p1", loaded.getPlayback().get(0).getIdentifier());
        assertEquals("Song", loaded.getPlayback().get(0).getCurrentTitle());
    }
}
