/*
 * Replacement of an outside NSD helper that NsdDiscoveryListener uses under its obfuscated names
 * (no registry serves it). It browses one service type with android.net.nsd.NsdManager, resolves
 * the services found one at a time (each resolution gets the timeout), and reports each one by its
 * full name ("<name>.<type>local."): a record when resolved, null when lost.
 */
package com.a.a;

import android.content.Context;
import android.net.nsd.NsdManager;
import android.net.nsd.NsdServiceInfo;

import com.a.a.e.c_2;

import java.util.Collections;
import java.util.Map;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.TimeUnit;

public class a_2 implements NsdManager.DiscoveryListener {

    /** Receives the changed services; a null record means the service is gone. */
    public interface a_3 {
        void a(Map<String, c_2> services);
    }

    private final NsdManager nsdManager;
    private final String type;
    private final a_3 listener;
    private final int timeout;
    private final BlockingQueue<NsdServiceInfo> found = new LinkedBlockingQueue<NsdServiceInfo>();
    private Thread resolver;

    public a_2(Context context, String type, a_3 listener, int timeout) {
        this.nsdManager = (NsdManager) context.getSystemService(Context.NSD_SERVICE);
        this.type = type;
        this.listener = listener;
        this.timeout = timeout;
    }

    /** Starts browsing. */
    public void a() {
        resolver = new Thread(this::resolveFound, "NsdResolver");
        resolver.setDaemon(true);
        resolver.start();
        nsdManager.discoverServices(type, NsdManager.PROTOCOL_DNS_SD, this);
    }

    /** Stops browsing and resolving. */
    public void b() {
        nsdManager.stopServiceDiscovery(this);
        resolver.interrupt();
    }

    private void resolveFound() {
        try {
            while (true) {
                NsdServiceInfo service = found.take();
                final CountDownLatch done = new CountDownLatch(1);
                nsdManager.resolveService(service, new NsdManager.ResolveListener() {
                    @Override
                    public void onServiceResolved(NsdServiceInfo info) {
                        report(info.getServiceName(), new c_2(info));
                        done.countDown();
                    }

                    @Override
                    public void onResolveFailed(NsdServiceInfo info, int errorCode) {
                        done.countDown();
                    }
                });
                done.await(timeout, TimeUnit.MILLISECONDS);
            }
        } catch (InterruptedException stopped) {
            // b() was called
        }
    }

    private void report(String serviceName, c_2 record) {
        listener.a(Collections.singletonMap(serviceName + "." + type + "local.", record));
    }

    @Override
    public void onServiceFound(NsdServiceInfo service) {
        found.add(service);
    }

    @Override
    public void onServiceLost(NsdServiceInfo service) {
        report(service.getServiceName(), null);
    }

    @Override
    public void onDiscoveryStarted(String serviceType) {
    }

    @Override
    public void onDiscoveryStopped(String serviceType) {
    }

    @Override
    public void onStartDiscoveryFailed(String serviceType, int errorCode) {
    }

    @Override
    public void onStopDiscoveryFailed(String serviceType, int errorCode) {
    }
}
