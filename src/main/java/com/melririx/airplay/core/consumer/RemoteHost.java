/*
 * Holds one remote peer known to a registry: a non-empty host string, the port given when it was
 * registered, and a Session that can be swapped later. Lookups match on host alone.
 */
package com.melririx.airplay.core.consumer;

import com.melririx.airplay.core.session.Session;
import com.melririx.util2.Checks;

public class RemoteHost {

    private String host;
    private int port;
    private Session session;

    public RemoteHost(String host, int port, Session session) {
        Checks.requireNotEmpty(host);
        this.host = host;
        this.port = port;
        this.session = session;
    }

    public boolean hasHost(String host) {
        return this.host.equals(host);
    }

    public String getHost() {
        return host;
    }

    public int getPort() {
        return port;
    }

    public Session getSession() {
        return session;
    }

    public void setSession(Session session) {
        this.session = session;
    }
}
