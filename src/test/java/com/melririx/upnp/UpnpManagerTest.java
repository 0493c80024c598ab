package com.melririx.upnp;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;

import java.net.InetAddress;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.CompletableFuture;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.TimeUnit;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.jupnp.controlpoint.ActionCallback;
import org.jupnp.model.action.ActionInvocation;
import org.jupnp.model.message.UpnpResponse;
import org.jupnp.model.meta.Device;
import org.jupnp.model.meta.RemoteDevice;
import org.jupnp.model.meta.Service;
import org.jupnp.model.types.UDAServiceType;
import org.jupnp.support.contentdirectory.callback.Browse;
import org.jupnp.support.contentdirectory.callback.Search;
import org.jupnp.support.model.BrowseFlag;
import org.jupnp.support.model.DIDLContent;
import org.jupnp.support.model.DIDLObject;
import org.jupnp.support.model.item.MusicTrack;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowWifiInfo;

import standin.upnp.MediaServer;

/**
 * UpnpManager started as MainActivity.initUpnp starts it, against the stand-in media server on
 * loopback (the host's Wi-Fi address is 127.0.0.1); browse and search go through its control
 * point as the UPnP source's adapter sends them. Needs the tests' network namespace.
 */
@RunWith(RobolectricTestRunner.class)
public class UpnpManagerTest {

    private static final long WAIT_SECONDS = 20;

    private Context context;
    private MediaServer server;
    private UpnpManager manager;
    private final BlockingQueue<Device> added = new LinkedBlockingQueue<Device>();
    private final BlockingQueue<Device> removed = new LinkedBlockingQueue<Device>();
    private final BlockingQueue<List<Device>> lists = new LinkedBlockingQueue<List<Device>>();

    @Before
    public void start() throws Exception {
        context = RuntimeEnvironment.getApplication();
        WifiInfo info = ShadowWifiInfo.newInstance();
        shadowOf(info).setInetAddress(InetAddress.getByName("127.0.0.1"));
        shadowOf((WifiManager) context.getSystemService(Context.WIFI_SERVICE)).setConnectionInfo(info);
        server = new MediaServer();
        manager = new UpnpManager();
        manager.registerListener(new UpnpDeviceListener() {
            @Override
            public void onDeviceListChanged(List<Device> devices) {
                lists.add(devices);
            }

            @Override
            public void onDeviceAdded(Device device) {
                added.add(device);
            }

            @Override
            public void onDeviceRemoved(Device device) {
                removed.add(device);
            }
        });
        manager.start(context, "ContentDirectory", UpnpManager.SERVICE_TYPE);
    }

    @After
    public void release() {
        manager.release(context);
        if (server != null) {
            server.stop();
        }
    }

    private Device found() throws InterruptedException {
        Device device = added.poll(WAIT_SECONDS, TimeUnit.SECONDS);
        assertTrue("no media server found", device != null);
        return device;
    }

    @Test
    public void findsTheServerAndTellsTheListener() throws Exception {
        Device device = found();
        assertEquals(MediaServer.FRIENDLY_NAME, device.getDetails().getFriendlyName());
        assertEquals("127.0.0.1", ((RemoteDevice) device).getIdentity().getDescriptorURL().getHost());
        assertEquals(Arrays.asList(device), lists.poll(WAIT_SECONDS, TimeUnit.SECONDS));
        assertEquals(Arrays.asList(device), new ArrayList<Device>(manager.getDevices()));
    }

    @Test
    public void tellsTheListenerWhenTheServerLeaves() throws Exception {
        Device device = found();
        lists.poll(WAIT_SECONDS, TimeUnit.SECONDS);
        server.stop();
        server = null;
        assertEquals(device, removed.poll(WAIT_SECONDS, TimeUnit.SECONDS));
        assertEquals(new ArrayList<Device>(), lists.poll(WAIT_SECONDS, TimeUnit.SECONDS));
        assertTrue(manager.getDevices().isEmpty());
    }

    @Test
    public void browsesTheRootAndAFolder() throws Exception {
        Service cds = found().findService(new UDAServiceType("ContentDirectory"));
        DIDLContent root = browse(cds, "0");
        assertEquals(Arrays.asList("Jazz", "Rock"), titles(root.getContainers()));
        DIDLContent jazz = browse(cds, root.getContainers().get(0).getId());
        assertEquals(Arrays.asList("Blue Hours", "Night Harbour"), titles(jazz.getContainers()));
        DIDLContent album = browse(cds, jazz.getContainers().get(1).getId());
        assertEquals(Arrays.asList("Velvet Light", "Velvet River", "Velvet Echo"), titles(album.getItems()));
        MusicTrack track = (MusicTrack) album.getItems().get(0);
        assertEquals("Mara Lind", track.getFirstArtist().getName());
        assertTrue(track.getFirstResource().getValue().startsWith("http://127.0.0.1:"));
    }

    @Test
    public void searchFindsATrackByTitle() throws Exception {
        Service cds = found().findService(new UDAServiceType("ContentDirectory"));
        CompletableFuture<DIDLContent> result = new CompletableFuture<DIDLContent>();
        execute(new Search(cds, "0", "dc:title contains \"silver echo\"", "*", 0, 60L) {
            @Override
            public void received(ActionInvocation invocation, DIDLContent content) {
                result.complete(content);
            }

            @Override
            public void updateStatus(Status status) {
            }

            @Override
            public void failure(ActionInvocation invocation, UpnpResponse response, String message) {
                result.completeExceptionally(new AssertionError(message));
            }
        });
        DIDLContent content = result.get(WAIT_SECONDS, TimeUnit.SECONDS);
        assertEquals(Arrays.asList("Silver Echo"), titles(content.getItems()));
        assertEquals("Stone Garden", ((MusicTrack) content.getItems().get(0)).getAlbum());
    }

    private DIDLContent browse(Service cds, String id) throws Exception {
        CompletableFuture<DIDLContent> result = new CompletableFuture<DIDLContent>();
        execute(new Browse(cds, id, BrowseFlag.DIRECT_CHILDREN, "*", 0, 60L) {
            @Override
            public void received(ActionInvocation invocation, DIDLContent content) {
                result.complete(content);
            }

            @Override
            public void updateStatus(Status status) {
            }

            @Override
            public void failure(ActionInvocation invocation, UpnpResponse response, String message) {
                result.completeExceptionally(new AssertionError(message));
            }
        });
        return result.get(WAIT_SECONDS, TimeUnit.SECONDS);
    }

    private void execute(ActionCallback callback) {
        manager.getUpnpService().getControlPoint().execute(callback);
    }

    private static List<String> titles(List<? extends DIDLObject> objects) {
        List<String> titles = new ArrayList<String>();
        for (DIDLObject object : objects) {
            titles.add(object.getTitle());
        }
        return titles;
    }
}
