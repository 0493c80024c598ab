/*
 * Checked exception whose message puts the raw response text between blank CRLF lines.
 */
package com.melririx.airplay.core.error;

public class RtspRequestFailedException extends Exception {

    public RtspRequestFailedException (String rawResponse) {
        super(String.format("RTSP Request failed:\r\n\r\n%s\r\n\r\n", rawResponse));
    }
}
