package com.melririx.radio;

import com.melririx.radio.icy.IcyUrlStreamHandler;

import java.net.URLStreamHandler;
import java.net.URLStreamHandlerFactory;

/**
 * This is a factory for URLStreamHandler, used by the URL.class to
 * know whether some custom protocol handlers (like the IcyStream one)
 * are implemented.
 */
class IcyUrlStreamHandlerFactory implements URLStreamHandlerFactory
{

    @Override
    public URLStreamHandler createURLStreamHandler(String protocol)
    {
        // Returning null leaves every other protocol to the JDK's default handlers.
        return "icy".equals(protocol) ? new IcyUrlStreamHandler() : null;
    }
}
