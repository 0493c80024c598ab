/*
 * Builds an RTSP RECORD request with no body and no content type. Its extra headers name the
 * session from SETUP, a range starting at 0, and the initial RTP sequence and timestamp.
 */
package com.melririx.airplay.core.rtsp.record;

import com.melririx.airplay.core.rtsp.RtspRequest;
import com.melririx.airplay.core.rtsp.RtspResponse;
import com.melririx.text.TextBuilder;

public class RecordRequest extends RtspRequest {

    private int rtpTime;
    private int sequence;
    private String sessionId;

    public RecordRequest(String host, String requestUri, int cseq, String sessionId, 
                         String userAgent, String clientId, int sequence, int rtpTime, RtspResponse.AuthChallenge credentials) {
        super(host, requestUri, cseq, userAgent, clientId, credentials);
        this.sessionId = sessionId;
        this.sequence = sequence;
        this.rtpTime = rtpTime;
    }

    @Override
    public String getMethod() {
        return "RECORD";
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
        builder.addFormattedLine("Session: %s", sessionId);
        builder.addLine("Range: npt=0-");
        // Both numbers print as signed decimals; with sequence 0 and rtpTime 0, as the opener
        // passes them, the line reads "RTP-Info: seq=0;rtptime=0".
        builder.addFormattedLine("RTP-Info: seq=%d;rtptime=%d", sequence, rtpTime);
    }
}
