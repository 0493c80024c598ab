package com.melririx.radio.icy;

import java.net.URL;
import java.net.URLConnection;
import java.net.URLStreamHandler;

/**
 * Stream handler for the icy protocol.
 */
public class IcyUrlStreamHandler extends URLStreamHandler
{
    @Override
    protected int getDefaultPort()
    {
        // icy urls without an explicit port use 80, as plain HTTP does.
        return 80;
    }

    @Override
    protected URLConnection openConnection(URL url)
    {
        return new IcyConnection(url);
    }
}
