/*
 * Sends a hand-built HTTP/1.0 request over a plain socket and parses the reply's status line and
 * headers itself, so a server answering "ICY 200 OK" is read like an HTTP one. connect does the
 * whole exchange once. getInputStream and getResponseCode call connect first, then return the
 * buffered stream, positioned after the headers, and the parsed code.
 */
package com.melririx.radio.icy;

import java.io.BufferedInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.InetSocketAddress;
import java.net.Socket;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * Connection for icy urls: an HTTP GET to a streaming server that answers with the status line
 * "ICY 200 OK" instead of an HTTP one; the headers and the stream follow as in HTTP.
 */
public class IcyConnection extends HttpURLConnection
{
    private Socket socket;
    private InputStream input;
    /**
     * Response headers by lower-case name.
     */
    private Map<String, List<String>> headers = new LinkedHashMap<String, List<String>>();

    public IcyConnection(URL url)
    {
        super(url);
    }

    @Override
    public void connect() throws IOException
    {
        if (connected)
            return;
        // -1 means the URL has no port, so the protocol's default port is used.
        int port = url.getPort() != -1 ? url.getPort() : url.getDefaultPort();
        socket = new Socket();
        socket.connect(new InetSocketAddress(url.getHost(), port), getConnectTimeout());
        socket.setSoTimeout(getReadTimeout());

        StringBuilder request = new StringBuilder();
        request.append(getRequestMethod()).append(' ').append(url.getFile().isEmpty() ? "/" : url.getFile()).append(" HTTP/1.0\r\n");
        request.append("Host: ").append(url.getHost()).append("\r\n");
        for (Map.Entry<String, List<String>> property : getRequestProperties().entrySet())
            for (String value : property.getValue())
                request.append(property.getKey()).append(": ").append(value).append("\r\n");
        request.append("\r\n");
        socket.getOutputStream().write(request.toString().getBytes(StandardCharsets.ISO_8859_1));

        input = new BufferedInputStream(socket.getInputStream());
        // "ICY 200 OK" or "HTTP/1.1 200 OK"
        String[] status = readLine().split(" ", 3);
        // split with limit 3 turns "ICY 200 OK" into code 200 and message "OK"; a non-numeric code
        // makes parseInt throw.
        if (status.length < 2)
            throw new IOException("No status line from " + url);
        responseCode = Integer.parseInt(status[1]);
        responseMessage = status.length > 2 ? status[2] : "";
        // readLine also returns "" at end of stream, so the loop stops there too.
        for (String line = readLine(); !line.isEmpty(); line = readLine())
        {
            int colon = line.indexOf(':');
            // Lines with no colon, or with a colon at the start, are skipped; a repeated name
            // keeps all its values in order.
            if (colon > 0)
            {
                String name = line.substring(0, colon).trim().toLowerCase();
                if (!headers.containsKey(name))
                    headers.put(name, new ArrayList<String>());
                headers.get(name).add(line.substring(colon + 1).trim());
            }
        }
        // Set only after parsing succeeds, so a failed connect is redone in full on the next call.
        connected = true;
    }

    /**
     * Drops every '\r', so "a\r\n" gives "a"; it reads through input, so bytes buffered past the
     * headers stay available to getInputStream.
     */
    private String readLine() throws IOException
    {
        ByteArrayOutputStream line = new ByteArrayOutputStream();
        int c;
        while ((c = input.read()) != -1 && c != '\n')
            if (c != '\r')
                line.write(c);
        return new String(line.toByteArray(), StandardCharsets.ISO_8859_1);
    }

    @Override
    public InputStream getInputStream() throws IOException
    {
        connect();
        return input;
    }

    @Override
    public int getResponseCode() throws IOException
    {
        connect();
        return responseCode;
    }

    @Override
    public String getHeaderField(String name)
    {
        List<String> values = name == null ? null : headers.get(name.toLowerCase());
        // The last of repeated values wins; a null or unknown name gives null.
        return values == null ? null : values.get(values.size() - 1);
    }

    @Override
    public void disconnect()
    {
        try
        {
            if (socket != null)
                socket.close();
        }
        catch (IOException ignore)
        {
        }
    }

    @Override
    public boolean usingProxy()
    {
        return false;
    }
}
