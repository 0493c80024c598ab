/*
 * Runs two Phone instances, each with its own activity, model and SpeakerViewController on
 * loopback, and lets them find each other by handing every NSD discovery listener a found event
 * for both published names. On each phone the stage holds a switched-off "Kitchen" speaker with
 * the same device id. setUp waits until each controller has a local id and its port is taken
 * before wiring discovery. The tests cover status, volume and routing between purchased phones,
 * trial counting without a purchase, and that a malformed message sent to a peer's port does not
 * block later messages.
 */
package com.melririx.player.discovery2;

import static com.melririx.TestSupport.await;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.net.nsd.NsdManager;
import android.net.nsd.NsdServiceInfo;
import android.os.Looper;

import com.melririx.player.config.AirSuiteModel;
import com.melririx.player.config.mapper.layout.FormXmlMapper;
import com.melririx.player.config.migration.AbstractSettings;
import com.melririx.player.config.migration.RemoteConfig;
import com.melririx.player.config.migration.RemoteDevice;
import com.melririx.player.config2.PlayerXmlFactory;
import com.melririx.player.device.AirportDevice;
import com.melririx.player.device.SpeakerModel;
import com.melririx.player.layout.DeviceInArea;
import com.melririx.player.layout.Stage;
import com.melririx.player.ui.ResourceIdMap;
import com.melririx.player.ui.resources.ResourceIds;
import com.melririx.player.xml.config.ConfigElementLoader;
import com.melririx.ui.speaker.AndroidSpeakerMessages;
import com.melririx.ui.speaker.SpeakerViewController;
import com.melririx.ui.app.AppHost;

import java.net.ServerSocket;
import java.net.Socket;
import java.nio.charset.StandardCharsets;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowNsdManager;

/**
 * Two app instances ("phones") in the family, each with the controller MainActivity creates, on
 * loopback. The host's NSD is driven by the test: every browser is told of every registered name.
 */
@RunWith(RobolectricTestRunner.class)
public class FamilyTest {

    /**
     * There is no trailing dot here, and the controllers' listeners are looked up under exactly
     * this key.
     */
    private static final String TYPE = "_melririx._tcp";

    private Phone a;
    private Phone b;

    /** One phone: its model with the shared speaker "Kitchen" (switched off) on its stage, and its controller. */
    private static class Phone {
        final Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        final AbstractSettings settings;
        final RemoteConfig config;
        final Stage stage;
        final SpeakerModel speaker;
        final AirportDevice airport;
        final SpeakerViewController controller;

        Phone(String name, int masterVolume) throws Exception {
            AppHost.wifiOnLoopback(activity);

            AirSuiteModel model = PlayerXmlFactory.create(null);
            settings = model.createConfiguration();
            settings.createDevices();
            settings.createUnusedDevices();
            model.createPlaylists();
            stage = model.createStages().newStage();
            // The master volumes 70 and 30 let the awaits tell each phone's status apart when the
            // other phone reports it.
            stage.setMasterVolume(masterVolume);
            airport = ConfigElementLoader.createAirportDevice(settings.getDevices());
            // Both phones build the same device id and label here, which makes this the shared
            // speaker of the class comment.
            airport.setDeviceId("000000001F40@Kitchen");
            airport.setLabel("Kitchen");
            airport.setAvailable(true);
            // The speaker starts switched off, so isSwitchedOn turning true in a test shows that a
            // route reached this phone.
            airport.setSwitchedOn(false);
            speaker = ConfigElementLoader.createSpeakerModel(settings.getDevices());
            speaker.setDrivenBy(airport);
            speaker.setLabel("Kitchen");
            // The starting volume of 20 differs from the 40 the tests set, so the await on the
            // other phone sees a real change.
            speaker.setVolume(20);
            settings.getDevices().addDevice(airport);
            settings.getDevices().addDevice(speaker);
            DeviceInArea placed = FormXmlMapper.createDeviceInArea(stage);
            placed.setDevice(speaker);
            stage.addDevice(placed);

            config = settings.createRemoteMelririxConfig();
            config.setAndroidDisplayName(name);
            controller = new SpeakerViewController(activity, config, stage, settings,
                    new AndroidSpeakerMessages(activity), null);
        }

        String id() {
            // The id is null until the controller has started, which is why setUp waits on it.
            return controller.getLocalId();
        }
    }

    @Before
    public void setUp() throws Exception {
        // The static resolver is set before either phone or controller is built.
        ResourceIds.resolver = new ResourceIdMap();
        a = new Phone("Phone A", 70);
        b = new Phone("Phone B", 30);
        a.controller.start();
        // The local id carries the port, and finding the port already taken shows the controller
        // is listening on it.
        await(() -> a.id() != null && !portFree(port(a.id())));
        b.controller.start();
        await(() -> b.id() != null && !portFree(port(b.id())));

        ShadowNsdManager nsd = shadowOf((NsdManager) a.activity.getSystemService(Context.NSD_SERVICE));
        // Listeners from both controllers appear in the NsdManager shadow fetched through a's
        // activity, so the wait is for two of them.
        await(() -> nsd.getDiscoveryListeners(TYPE) != null && nsd.getDiscoveryListeners(TYPE).size() == 2);
        for (NsdManager.DiscoveryListener browser : nsd.getDiscoveryListeners(TYPE)) {
            for (Phone phone : new Phone[] {a, b}) {
                NsdServiceInfo found = new NsdServiceInfo();
                found.setServiceName(phone.id());
                found.setServiceType(TYPE);
                // Each name must already be registered with NSD before the browsers are told about
                // it.
                assertNotNull(nsd.getRegistrationListener(found));
                // Each of the two browsers learns both names, its own included, which makes four
                // found events in all.
                browser.onServiceFound(found);
            }
        }
    }

    @After
    public void tearDown() {
        a.controller.stop();
        b.controller.stop();
    }

    /** Purchased: the two see each other's status, a volume change reaches the other, a speaker is routed to it. */
    @Test
    public void purchasedFamilySharesStatusVolumeAndSpeakers() throws Exception {
        a.config.setPurchasedFeature(true);
        // The purchase is set on a only, yet each side must see the other's master volume.
        await(() -> remote(b, a) != null && remote(b, a).getMasterVolume() == 70
                && remote(a, b) != null && remote(a, b).getMasterVolume() == 30);
        assertEquals("Phone A", remote(b, a).getFriendlyName());

        a.speaker.setVolume(40);
        await(() -> b.speaker.getVolume() == 40);

        // Routing a's speaker to b is expected to switch b's airport on.
        a.controller.routeDeviceTo(a.speaker, remote(a, b));
        await(() -> b.airport.isSwitchedOn());
    }

    /** Not purchased: each use takes one trial, and with none left the feature refuses. */
    @Test
    public void unpurchasedFamilyUsesUpTheTrialsThenRefuses() throws Exception {
        // With one trial, the route uses it up once the dialog is confirmed, leaving 0.
        a.config.setTrialPeriod(1);
        await(() -> remote(a, b) != null);

        a.controller.routeDeviceTo(a.speaker, remote(a, b));
        // The route shows a dialog; clickOk presses its positive button and runs the main looper
        // so the click's work finishes before the trial count is read.
        clickOk();
        assertEquals(0, a.config.getTrialPeriod());
        await(() -> b.airport.isSwitchedOn());

        int[] runs = {0};
        // With no trials left, runIfAllowed returns false, never runs the action, and shows a
        // dialog that is then dismissed.
        assertFalse(a.controller.runIfAllowed(() -> runs[0]++));
        clickOk();
        assertEquals(0, runs[0]);
    }

    /** A peer's playback update that is not XML is dropped; the peer's later messages still arrive. */
    @Test
    public void unreadablePlaybackUpdateDoesNotStopLaterMessages() throws Exception {
        a.config.setPurchasedFeature(true);
        await(() -> remote(b, a) != null && remote(b, a).getMasterVolume() == 70
                && remote(a, b) != null && remote(a, b).getMasterVolume() == 30);

        // Writes straight to b's listening port a message in the form id, "+-+", command, ":" and
        // payload, where the payload is not XML.
        try (Socket socket = new Socket("127.0.0.1", port(b.id()))) {
            socket.getOutputStream().write(
                    (a.id() + "+-+playbackAddedOrUpdated:not xml").getBytes(StandardCharsets.UTF_8));
        }

        // A volume change sent after the bad message must still reach b.
        a.speaker.setVolume(40);
        await(() -> b.speaker.getVolume() == 40);
    }

    private static RemoteDevice remote(Phone at, Phone of) {
        return at.controller.findRemoteMelririx(of.id());
    }

    private static void clickOk() {
        ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        // Idling the main looper runs the main-thread work the click queued.
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** The port in a published name "W@<name>+-+<ip>+<port>[;flags]". */
    private static int port(String serviceName) {
        // Takes the text after the last '+' and drops anything from the first ';': a name ending
        // in "+5000;f" gives 5000, and one ending in "+5000" gives the same.
        String tail = serviceName.substring(serviceName.lastIndexOf('+') + 1);
        return Integer.parseInt(tail.split(";")[0]);
    }

    private static boolean portFree(int port) {
        // Binding succeeds only if nothing holds the port, and try-with-resources releases the
        // socket at once.
        try (ServerSocket socket = new ServerSocket(port)) {
            return true;
        } catch (Exception e) {
            return false;
        }
    }
}
