/*
 * Builds the text of an RTSP request in toString. That text is the request line and standard
 * headers, an optional Digest Authorization header and subclass headers, followed by a raw byte
 * body, a text body or nothing. Subclasses supply the method, content type and text body. They can
 * also override hooks for session headers, a raw body and whether authorization is needed.
 * Authorization is written only when needsAuth is true and both a challenge and a password have
 * been set.
 */
package com.melririx.airplay.core.rtsp;

import com.melririx.airplay.core.rtsp.RtspResponse.AuthChallenge;
import com.melririx.digest.Md5Hasher;
import com.melririx.text.TextBuilder;
import com.melririx.util.net.SocketClient;

import java.nio.charset.StandardCharsets;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public abstract class RtspRequest {

    private static final Logger log = LoggerFactory.getLogger(RtspRequest.class);

    private int cseq;
    private String userAgent;
    private String clientId;
    private String host;
    private String path;
    private String password;
    private AuthChallenge credentials;


    public RtspRequest(String host, String path, int cseq, String userAgent, String clientId, AuthChallenge credentials) {
        this.host = host;
        this.path = path;
        this.cseq = cseq;
        this.userAgent = userAgent;
        this.clientId = clientId;
        this.credentials = credentials;
    }

    /**
     * Hook for subclasses, called after all standard headers and before any Content-Type or
     * Content-Length line.
     */
    public void addExtraHeaders(TextBuilder buffer) {
        // if we have extra headers to add
    }

    private void writeStandardHeaders(TextBuilder buffer) {
        String uri;
        if ("OPTIONS".equals(getMethod())) {
            uri = "*";
        } else {
            uri = new TextBuilder().addFormattedLine("rtsp://%s/%s", host, path).build();
        }
        buffer.addFormattedLine("%s %s RTSP/1.0", getMethod(), uri);
        buffer.addFormattedLine("CSeq: %d", cseq);
        buffer.addFormattedLine("Active-Remote: %s", "2930850718");
        // The same clientId fills both Client-Instance and DACP-ID.
        buffer.addFormattedLine("Client-Instance: %s", clientId);
        buffer.addFormattedLine("DACP-ID: %s", clientId);
        buffer.addFormattedLine("User-Agent: %s", userAgent);
        addSessionHeaders(buffer);
        if (needsAuth() && credentials != null && password != null) {
            String userName = "AirPlay";
            // the "raop" realm expects the iTunes user name
            if ("raop".equals(credentials.getRealm())) {
                userName = "iTunes";
            }
            buffer.addFormattedLine("Authorization: %s", digestAuthorization(
                userName, credentials.getRealm(), credentials.getNonce(), password, getMethod(), uri
            ));
        }
    }

    /**
     * Hook called inside the standard headers, after User-Agent and before any Authorization line.
     */
    protected void addSessionHeaders(TextBuilder buffer) {
        // Stub
    }

    @Override
    public String toString() {
        TextBuilder buffer = new TextBuilder();
        // Standard headers come first, then extra headers, then content headers, so the blank line
        // that ends the header block follows all of them.
        writeStandardHeaders(buffer);
        addExtraHeaders(buffer);
        String contentType = getContentType();
        if (contentType != null) {
            TextBuilder body = new TextBuilder();
            // Content-Length counts the raw bytes. Those bytes are then appended one char per byte
            // after the blank line.
            if (hasBody()) {
                byte[] bytes = getBody();
                buffer.addFormattedLine("Content-Type: %s", contentType);
                buffer.addFormattedLine("Content-Length: %d", bytes.length);
                buffer.addLine("");
                buffer.setSuffix(new String(bytes, StandardCharsets.ISO_8859_1));
            } else {
                writeBody(body);
                String strBody = body.build();
                buffer.addFormattedLine("Content-Type: %s", contentType);
                // Declares two characters more than the built body text; for example, an
                // 8-character body gives Content-Length 10.
                buffer.addFormattedLine("Content-Length: %d", strBody.length() + 2);
                buffer.addLine("");
                buffer.addLine(strBody);
            }
        } else {
            // With no content type, neither Content-Type nor Content-Length is written and no body
            // follows.
            buffer.addLine("");
        }
        buffer.addLine("");
        return buffer.build();
    }

    public String getHost() {
        return host;
    }

    public String getPath() {
        return path;
    }

    public abstract String getMethod();

    /**
     * Called only when getContentType is non-null and hasBody is false.
     */
    public abstract void writeBody(TextBuilder buffer);

    public abstract String getContentType();

    /**
     * Computes response = MD5(HA1:nonce:HA2) with HA1 = MD5(user:realm:password) and HA2 =
     * MD5(method:uri), each as hex through Md5Hasher. It then formats username, realm, nonce, uri
     * and response as quoted fields after "Digest "; no qop, cnonce or algorithm fields are added.
     */
    public static String digestAuthorization(String userName, String realm, String nonce, String password, String
        method, String uri)
    {
        String ha1 = Md5Hasher.md5Hex(userName + ":" + realm + ":" + password);
        String ha2 = Md5Hasher.md5Hex(method + ":" + uri);
        String response = Md5Hasher.md5Hex(ha1 + ":" + nonce + ":" + ha2);
        return new StringBuilder()
            .append("Digest ")
            .append("username=\"")
            .append(userName)
            .append("\", ")
            .append("realm=\"")
            .append(realm)
            .append("\", ")
            .append("nonce=\"")
            .append(nonce)
            .append("\", ")
            .append("uri=\"")
            .append(uri)
            .append("\", ")
            .append("response=\"")
            .append(response)
            .append("\"")
            .toString();
    }

    public void setCredentials(AuthChallenge credentials) {
        this.credentials = credentials;
    }

    public void setPassword(String password) {
        this.password = password;
    }

    /**
     * A subclass returning true must also return a non-null array from getBody, which toString
     * then sends in place of the writeBody text.
     */
    public boolean hasBody() {
        return false;
    }

    public byte[] getBody() {
        return null;
    }

    /**
     * Defaults to false, so no Authorization header is written unless a subclass opts in.
     */
    public boolean needsAuth() {
        return false;
    }
}
