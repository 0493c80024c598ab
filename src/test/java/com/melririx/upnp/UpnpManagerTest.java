/*
 * Starts UpnpManager with a listener that pushes each added device, each removed device and each
 * device list into three blocking queues, so the test thread waits on every event with a timeout
 * instead of inside a callback. start points the app's Wi-Fi at loopback and creates the media
 * server before the manager starts. release frees the manager and stops the server unless the test
 * already has. The test waits for the server to arrive, stops it, and expects its removal followed
 * by an empty list.
 */
package com.melririx.upnp;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Context;

import com.melririx.ui.app.AppHost;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.TimeUnit;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.jupnp.model.meta.Device;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import standin.upnp.MediaServer;

/**
 * UpnpManager started as MainActivity.initUpnp starts it, against the stand-in media server on
 * loopback (the host's Wi-Fi address is 127.0.0.1), where the UPnP source view's tests don't reach
 * it: a server that leaves the network. Needs the tests' network namespace.
 */
@RunWith(RobolectricTestRunner.class)
public class UpnpManagerTest {

    /**
     * The upper bound for every poll; a poll that times out yields null, which the assertions then
     * report.
     */
    private static final long WAIT_SECONDS = 60;

    private Context context;
    private MediaServer server;
    private UpnpManager manager;
    private final BlockingQueue<Device> added = new LinkedBlockingQueue<Device>();
    private final BlockingQueue<Device> removed = new LinkedBlockingQueue<Device>();
    private final BlockingQueue<List<Device>> lists = new LinkedBlockingQueue<List<Device>>();

    @Before
    public void start() throws Exception {
        context = RuntimeEnvironment.getApplication();
        AppHost.wifiOnLoopback(context);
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

    @Test
    public void tellsTheListenerWhenTheServerLeaves() throws Exception {
        Device device = added.poll(WAIT_SECONDS, TimeUnit.SECONDS);
        assertTrue("no media server found", device != null);
        // One list update is taken off the queue, so the list polled after the server stops is a
        // later one.
        lists.poll(WAIT_SECONDS, TimeUnit.SECONDS);
        server.stop();
        // Clearing the field keeps release from stopping the server a second time.
        server = null;
        assertEquals(device, removed.poll(WAIT_SECONDS, TimeUnit.SECONDS));
        // An empty ArrayList equals any empty List, so this checks only that the reported list has
        // no devices.
        assertEquals(new ArrayList<Device>(), lists.poll(WAIT_SECONDS, TimeUnit.SECONDS));
        assertTrue(manager.getDevices().isEmpty());
    }
}
