package com.melririx.airplay.core.session;

/**
 * A network address given as a host string and a port number.
 */
public interface Endpoint {

    int getPort();

    String getHost();
}
