/*
 * Replacement of the resolved-service record of an outside NSD helper (see com.a.a.a_2), under the
 * field names its caller reads: a.a the IPv4 address, b.e the port, c.a the TXT entries.
 */
package com.a.a.e;

import android.net.nsd.NsdServiceInfo;

import java.nio.charset.StandardCharsets;
import java.util.HashMap;
import java.util.Map;

public class c_2 {

    public static class Host {
        public final String a;

        Host(String address) {
            this.a = address;
        }
    }

    public static class Port {
        public final int e;

        Port(int port) {
            this.e = port;
        }
    }

    public static class Text {
        public final Map<String, String> a = new HashMap<String, String>();
    }

    public final Host a;
    public final Port b;
    public final Text c;

    public c_2(NsdServiceInfo info) {
        a = info.getHost() != null ? new Host(info.getHost().getHostAddress()) : null;
        b = info.getPort() > 0 ? new Port(info.getPort()) : null;
        c = new Text();
        for (Map.Entry<String, byte[]> entry : info.getAttributes().entrySet()) {
            byte[] value = entry.getValue();
            c.a.put(entry.getKey(), value != null ? new String(value, StandardCharsets.UTF_8) : null);
        }
    }
}
