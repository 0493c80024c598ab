/*
 * Reads the whole body of a GET into a string, decoding its bytes as UTF-8.
 */
package com.android.vtuner.utils;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;

/**
 * Plain HTTP GET of the directory's answers. An answer other than 2xx throws an IOException.
 */
public class HttpFetcher {

    public static String fetch(String url) throws IOException {
        HttpURLConnection connection = (HttpURLConnection) new URL(url).openConnection();
        // When getInputStream throws, no body is returned, but the finally block still
        // disconnects.
        try (InputStream in = connection.getInputStream()) {
            ByteArrayOutputStream body = new ByteArrayOutputStream();
            byte[] buffer = new byte[4096];
            int n;
            // Copies 4096-byte chunks until read returns -1 at end of stream, so a body of any
            // length is gathered whole.
            while ((n = in.read(buffer)) != -1) {
                body.write(buffer, 0, n);
            }
            return body.toString("UTF-8");
        } finally {
            connection.disconnect();
        }
    }
}
