/*
 * Starts an AirplayDiscoverer on a new model and an AirPlayReceiver on loopback, then waits for
 * the receiver to show up as an available device in the configuration's devices. Each receiver
 * that is found becomes an AirportDevice plus a SpeakerModel driven by it, and the tests check the
 * label, address, port and flags. They also check what happens after the receiver closes: a
 * speaker that was never placed moves to the unused devices and is marked unavailable, while a
 * speaker on a stage stays among the used devices. The second startDiscovery flag chooses the NSD
 * route, whose listeners the test calls by hand.
 */
package com.melririx.player.discovery;

import static com.melririx.TestSupport.await;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.net.nsd.NsdManager;
import android.net.nsd.NsdServiceInfo;

import com.melririx.player.config.AirSuiteModel;
import com.melririx.player.config.mapper.layout.FormXmlMapper;
import com.melririx.player.config.migration.AbstractSettings;
import com.melririx.player.config2.PlayerXmlFactory;
import com.melririx.player.device.AbstractDevice;
import com.melririx.player.device.AirportDevice;
import com.melririx.player.device.SpeakerModel;
import com.melririx.player.layout.DeviceInArea;
import com.melririx.player.layout.Stage;
import com.melririx.stubs.airplay.AirPlayReceiver;
import com.melririx.ui.app.AppHost;

import java.net.InetAddress;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowNsdManager;

/**
 * AirPlay speakers found on the network, as MainActivity starts the discoverer, against the stand-in
 * receiver on loopback.
 */
@RunWith(RobolectricTestRunner.class)
public class AirplayDiscovererTest {

    private Activity activity;
    private AirSuiteModel model;
    private AbstractSettings settings;
    private AirplayDiscoverer discoverer;
    private AirPlayReceiver receiver;
    private String serviceName;

    @Before
    public void setUp() throws Exception {
        activity = Robolectric.buildActivity(Activity.class).setup().get();
        AppHost.wifiOnLoopback(activity);

        model = PlayerXmlFactory.create(null);
        // These create the device lists that discovery fills and that the tests read.
        settings = model.createConfiguration();
        settings.createDevices();
        settings.createUnusedDevices();
        model.createStages();
        discoverer = new AirplayDiscoverer(model.getConfiguration(), model.getStages(), activity);

        receiver = new AirPlayReceiver(null, true);
        // The expected service name is the receiver's port as 12 uppercase hex digits followed by
        // "@Kitchen", and findDeviceByName looks devices up by this name.
        serviceName = String.format("%012X@Kitchen", receiver.getPort());
    }

    @After
    public void tearDown() throws Exception {
        // Discovery is stopped before the discoverer is destroyed, and the receiver is closed
        // last, even though some tests close it earlier.
        discoverer.stopDiscovery();
        discoverer.destroy();
        receiver.close();
    }

    /** An announced speaker enters the model with its TXT flags, and leaves it once it stops answering. */
    @Test
    public void announcedSpeakerAppearsAndIsMarkedUnavailableWhenGone() throws Exception {
        receiver.announce("Kitchen", "0,3,5");
        // With both flags false, discovery takes the announce route rather than NSD.
        discoverer.startDiscovery(false, false);

        AirportDevice airport = awaitAvailable();
        assertEquals("Kitchen", airport.getLabel());
        assertEquals("127.0.0.1", airport.getHostNameValue());
        assertEquals(receiver.getPort(), airport.getPortValue());
        // The expected encryption-first and MFi values follow from the flag list announced above.
        assertFalse(airport.isUseEncryptedConnectionFirst());
        assertTrue(airport.isMfiAuth());
        SpeakerModel speaker = speakerOf(airport);
        assertEquals("Kitchen", speaker.getLabel());
        assertTrue(speaker.isAvailable());

        receiver.close();
        // After the close, await polls until the device is both unavailable and in the unused
        // list.
        await(() -> !airport.isAvailable() && settings.getUnusedDevices().getDevices().contains(airport));
        assertFalse(speaker.isAvailable());
        assertTrue(settings.getUnusedDevices().getDevices().contains(speaker));
    }

    /**
     * With the NSD setting, the host's NSD service reports the speaker (here driven by the test). A
     * speaker on a stage that stops answering is marked unavailable but stays in the used devices.
     */
    @Test
    public void nsdFindsTheSpeakerAndItsLoss() throws Exception {
        discoverer.startDiscovery(false, true);
        ShadowNsdManager nsd = shadowOf((NsdManager) activity.getSystemService(Context.NSD_SERVICE));
        // The discoverer's browser is registered asynchronously, so the test waits for a listener
        // under "_raop._tcp." before using it.
        await(() -> nsd.getDiscoveryListeners("_raop._tcp.") != null);
        NsdManager.DiscoveryListener browser = nsd.getDiscoveryListeners("_raop._tcp.").get(0);
        NsdServiceInfo found = new NsdServiceInfo();
        found.setServiceName(serviceName);
        found.setServiceType("_raop._tcp.");
        // The found info carries only a name and a type; the discoverer must then ask NSD to
        // resolve it, and the next await waits for that request.
        browser.onServiceFound(found);

        await(() -> nsd.getResolveListeners(found) != null);
        NsdServiceInfo resolved = new NsdServiceInfo();
        resolved.setServiceName(serviceName);
        resolved.setServiceType("_raop._tcp.");
        resolved.setHost(InetAddress.getByName("127.0.0.1"));
        resolved.setPort(receiver.getPort());
        resolved.setAttribute("et", "0,1");
        // The resolved info supplies the address, the port and an "et" attribute, and the flag
        // assertions below follow from them.
        nsd.getResolveListeners(found).get(0).onServiceResolved(resolved);

        AirportDevice airport = awaitAvailable();
        assertEquals("Kitchen", airport.getLabel());
        assertEquals(receiver.getPort(), airport.getPortValue());
        assertTrue(airport.isUseEncryptedConnectionFirst());
        assertFalse(airport.isMfiAuth());
        // Placing the speaker on a new stage is what should keep the device in the used list after
        // it is lost.
        Stage stage = model.getStages().newStage();
        DeviceInArea placed = FormXmlMapper.createDeviceInArea(stage);
        placed.setDevice(speakerOf(airport));
        stage.addDevice(placed);

        receiver.close();
        // The receiver is closed and NSD reports the loss before the test waits for the device to
        // become unavailable.
        browser.onServiceLost(found);
        await(() -> !airport.isAvailable());
        // The contains check runs while holding the settings monitor.
        synchronized (settings) {
            assertTrue(settings.getDevices().getDevices().contains(airport));
        }
    }

    private AirportDevice awaitAvailable() throws InterruptedException {
        // The lookup runs twice, so the wait ends only when the device both exists and is
        // available.
        await(() -> discoverer.findDeviceByName(settings.getDevices().getDevices(), serviceName) != null
                && discoverer.findDeviceByName(settings.getDevices().getDevices(), serviceName).isAvailable());
        return discoverer.findDeviceByName(settings.getDevices().getDevices(), serviceName);
    }

    private SpeakerModel speakerOf(AirportDevice airport) {
        for (AbstractDevice device : settings.getDevices().getDevices()) {
            // The speaker is matched by the identity of its driving airport, and it must also be
            // that airport's first speaker.
            if (device instanceof SpeakerModel && ((SpeakerModel) device).getDrivenBy() == airport) {
                assertSame(device, airport.getSpeakers().get(0));
                return (SpeakerModel) device;
            }
        }
        // fail throws, so the return that follows is never reached.
        fail("no speaker driven by " + airport.getDeviceId());
        return null;
    }
}
