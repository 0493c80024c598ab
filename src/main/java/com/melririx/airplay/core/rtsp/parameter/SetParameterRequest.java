/*
 * Builds an RTSP SET_PARAMETER request whose text/parameters body is a single "name: value" line;
 * for example, name "volume" and value "-20" give "volume: -20". The flushed flag is only stored
 * and read back here, and nothing in this class acts on it.
 */
package com.melririx.airplay.core.rtsp.parameter;

import com.melririx.airplay.core.rtsp.RtspRequest;
import com.melririx.airplay.core.rtsp.RtspResponse;
import com.melririx.text.TextBuilder;

public class SetParameterRequest extends RtspRequest {

    private String parameterName;
    private String parameterValue;
    /**
     * Starts false and changes only through setFlushed.
     */
    private boolean flushed;

    public SetParameterRequest(String host, String path, int cseq, String userAgent,
            String clientId, String parameterName, String parameterValue, RtspResponse.AuthChallenge credentials) {
        super(host, path, cseq, userAgent, clientId, credentials);
        this.parameterName = parameterName;
        this.parameterValue = parameterValue;
    }

    @Override
    public String getMethod() {
        return "SET_PARAMETER";
    }

    @Override
    public String getContentType() {
        return "text/parameters";
    }

    @Override
    public void writeBody(TextBuilder builder) {
        builder.addFormattedLine("%s: %s", parameterName, parameterValue);
    }

    public String getParameterName() {
        return parameterName;
    }

    public boolean isFlushed() {
        return flushed;
    }

    public void setFlushed(boolean flushed) {
        this.flushed = flushed;
    }
}
