/*
 * Parses a raw RTSP response into a status code, status text, an optional body and a header map,
 * and reads a Digest challenge back out of those headers. The constructor logs null or empty
 * input, passes it to Checks.requireNotEmpty and parses at once. Parse errors set statusCode to -1
 * with an error text instead of throwing. Headers are stored only for a 200 response, or for a 401
 * when a subclass enables header parsing; otherwise getHeader and getAuthChallenge find nothing.
 */
package com.melririx.airplay.core.rtsp;

import android.util.Log;

import com.melririx.util.net.SocketClient;
import com.melririx.util2.Checks;

import java.util.HashMap;
import java.util.Map;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * RTSP-Response
 */
public abstract class RtspResponse {

    private static final Logger log = LoggerFactory.getLogger(RtspResponse.class);


    static String cseqHeader = "CSeq";
    static String contentLengthHeader = "Content-Length";
    static String serverHeader = "Server";
    static String wwwAuthenticateHeader = "WWW-Authenticate";
    static String digestRealmKey = "Digest realm";
    static String nonceKey = "nonce";

    /**
     * Keys are header names, or Name.part for values split on ';'. For example, value 'a=1; b'
     * under Name gives Name.a mapped to 1 and Name.b mapped to b.
     */
    private Map<String, String> headers;

    private String rawResponse;
    private int statusCode;
    private String statusText;
    private byte[] body;

    public RtspResponse(String raw, String request) {
        if(raw == null || raw.isEmpty()) {
            log.error(String.format("Empty repsonse String for request '%s'", request));
        }
        Checks.requireNotEmpty(raw);
        this.rawResponse = raw;
        this.headers = new HashMap<String, String>();
        parseResponse();
    }

    protected RtspResponse() {
    }

    public int getIntHeader(String header) {
        // Returns 0 when the header is missing or not a number; the failure is logged through the
        // Android Log call.
        int result = 0;
        String value = getHeader(header);
        try {
            result = Integer.parseInt(value);
        } catch (Exception e) {
            Log.e("Expected int,  was: %s", value == null ? "null" : value);
        }
        return result;
    }

    public String getHeader(String header) {
        return headers.get(header);
    }

    void parseResponse() {
        // A body is kept only when the text splits into exactly two parts. With no blank line,
        // with only a trailing one (split drops trailing empty parts), or with a blank line inside
        // the body, body stays null.
        String[] items = rawResponse.split("\r\n\r\n");
        String header = items[0];
        if (items.length == 2) {
            this.body = items[1].getBytes(SocketClient.ASCII);
        }
        String[] lines = header.split("\r\n");
       if (lines.length <= 0) {
            statusCode = -1;
            statusText = "ERROR: empty response!";
            return;
       }
       String firstLine = lines[0];
       String[] params = firstLine.split(" ");
       // The status line must split on single spaces into exactly three parts, so 'RTSP/1.0 404
       // Not Found' yields four parts and sets statusCode to -1.
       if (params.length != 3) {
            statusCode = -1;
            statusText = String.format("ERROR: invalid first line: %s", firstLine);
            return;
       }
       if (!params[0].startsWith("RTSP/")) {
            statusCode = -1;
            statusText = String.format("ERROR: invalid first line; does not start with 'RSTP/': %s", firstLine);
            return;
       }
       try {
            // If the code is not a number, the error is logged and statusCode keeps its prior
            // value, 0 after a fresh parse.
            statusCode = Integer.parseInt(params[1]);
       } catch (Exception e) {
            log.error(e.getMessage(), e);
       }
       statusText = params[2];
       // The base isHeaderParsingEnabled returns false, so a plain 401 stores no headers and
       // getAuthChallenge then returns null.
       if (isOk() || (isUnauthorized() && isHeaderParsingEnabled())) {
            parseHeaders(lines);
       }
    }

    private void parseHeaders(String[] lines) {
        for (int i = 1; i < lines.length; ++i) {
            String line = lines[i].trim();
            if (line.length() == 0) {
                continue;
            }
            // The line is split on the first ':' only, so a value may itself contain colons.
            String[] parts = line.split(":", 2);
            String key = null;
            if (parts.length > 0) {
                key = parts[0].trim();
                // Date headers are skipped and never stored.
                if ("Date".equals(key)) {
                    continue;
                }
            }
            // A line without ':' stops parsing: the status becomes -1 and later lines are not
            // read, even after a 200 status line.
            if (parts.length != 2) {
                statusCode = -1;
                statusText = String.format("ERROR: malformed parameter: %s", line);
                return;
            }
            String value = parts[1].trim();
            String[] variables = value.split(";");
            // With no ';' in the value, the whole trimmed value is stored under the plain key.
            if (variables.length == 1) {
                headers.put(key, value);
            } else {
                for (int j = 0; j < variables.length; j++) {
                    String variable = variables[j].trim();
                    String[] keyValue = variable.split("=");
                    // A part without exactly one '=' (such as 'b' or 'a=b=c') is stored with the
                    // part text as both key suffix and value.
                    if (keyValue.length != 2) {
                        headers.put(String.format("%s.%s", key, variable), variable);
                        continue;
                    }
                    String childKey = keyValue[0].trim();
                    String childValue = keyValue[1].trim();
                    headers.put(String.format("%s.%s", key, childKey), childValue);
                }
            }
        }
    }

    public boolean isOk() {
        return statusCode == 200;
    }

    public boolean isUnauthorized() {
        return statusCode == 401;
    }

    /**
     * Changes only statusCode; statusText, headers and body are left as they are.
     */
    public void setOk() {
        statusCode = 200;
    }

    public String getRaw() {
        return rawResponse;
    }

    public String getStatusText() {
        return statusText;
    }

    public int getContentLength() {
        return getIntHeader(contentLengthHeader);
    }

    /**
     * Reads WWW-Authenticate and returns a challenge only when both a nonce and a Digest realm
     * value are quoted in it. For example, 'Digest realm="raop", nonce="abc"' is stored whole,
     * since it has no ';', and gives realm raop and nonce abc.
     */
    public AuthChallenge getAuthChallenge() {
        AuthChallenge result = null;
        String value = getHeader(wwwAuthenticateHeader);
        if (value != null) {
            result = new AuthChallenge();
            result.nonce = findParam(value, nonceKey);
            log.debug("Nonce parsed:" + result.nonce);
            result.realm = findParam(value, digestRealmKey);
            log.debug("Realm parsed:" + result.realm);
            if (result.nonce == null || result.realm == null) {
                result = null;
            }
        }
        return result;
    }

    /**
     * Looks for toFind followed by '="' and returns the text up to the next quote, or null when
     * the key is absent.
     */
    private String findParam(String search, String toFind) {
        if (search == null || toFind == null) {
            return null;
        }
        String result = null;
        toFind += "=\"";
        int index = search.indexOf(toFind);
        if (index > -1) {
            int valueStart = toFind.length() + index;
            // A closing quote must follow; without one valueEnd is -1 and substring throws
            // StringIndexOutOfBoundsException.
            int valueEnd = search.indexOf("\"", valueStart);
            if (valueStart > -1) {
                result = search.substring(valueStart, valueEnd);
            }
        }
        return result;
    }

    /**
     * Subclasses override this to keep the headers of 401 responses, which getAuthChallenge needs.
     */
    protected boolean isHeaderParsingEnabled() {
        return false;
    }

    public byte[] getBody() {
        return body;
    }

    public void setBody(byte[] body) {
        this.body = body;
    }

    /**
     * Holds the realm and nonce of a Digest challenge, as filled in by getAuthChallenge and read
     * by RtspRequest when building Authorization.
     */
    public static class AuthChallenge {
        String realm;
        String nonce;

        public String getRealm() {
            return realm;
        }

        public String getNonce() {
            return nonce;
        }
    }

}
