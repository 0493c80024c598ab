/*
 * Builds an RTSP SETUP request with no body. Its only extra header is the Transport line offering
 * the local control and timing ports.
 */
package com.melririx.airplay.core.rtsp.setup;

import com.melririx.airplay.core.rtsp.RtspRequest;
import com.melririx.airplay.core.rtsp.RtspResponse;
import com.melririx.text.TextBuilder;

public class SetupRequest extends RtspRequest {

    private int controlPort;
    private int timingPort;

    public SetupRequest(String host, String requestUri, int cseq, String userAgent, 
                        String clientId, int controlPort, int timingPort, RtspResponse.AuthChallenge credentials) {
        super(host, requestUri, cseq, userAgent, clientId, credentials);
        this.controlPort = controlPort;
        this.timingPort = timingPort;
    }

    @Override
    public String getMethod() {
        return "SETUP";
    }

    @Override
    public String getContentType() {
        return null;
    }

    @Override
    public void writeBody(TextBuilder tb) {
    }

    @Override
    public void addExtraHeaders(TextBuilder builder) {
        // With control port 6001 and timing port 6011, the line ends
        // "control_port=6001;timing_port=6011"; the remote's own ports come back in the response.
        builder.addFormattedLine("Transport: RTP/AVP/UDP;unicast;interleaved=0-1;mode=record;control_port=%d;timing_port=%d", controlPort, timingPort);
    }
}
