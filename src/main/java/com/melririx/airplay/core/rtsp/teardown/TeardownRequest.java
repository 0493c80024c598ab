/*
 * Builds an RTSP TEARDOWN request with no body, no content type and no extra headers; it carries
 * only host, URI, CSeq, agent, client id and credentials to the base request.
 */
package com.melririx.airplay.core.rtsp.teardown;

import com.melririx.airplay.core.rtsp.RtspRequest;
import com.melririx.airplay.core.rtsp.RtspResponse;
import com.melririx.text.TextBuilder;

public class TeardownRequest extends RtspRequest {

    public TeardownRequest(String host, String requestUri, int cseq, String userAgent, 
                           String clientId, RtspResponse.AuthChallenge credentials) {
        super(host, requestUri, cseq, userAgent, clientId, credentials);
    }

    @Override
    public String getMethod() {
        return "TEARDOWN";
    }

    @Override
    public String getContentType() {
        return null;
    }

    @Override
    public void writeBody(TextBuilder tb) {
    }
}
