/*
 * Response to SET_PARAMETER that adds nothing to RtspResponse; it can be built from raw text or
 * empty.
 */
package com.melririx.airplay.core.rtsp.parameter;

import com.melririx.airplay.core.rtsp.RtspResponse;

public class SetParameterResponse extends RtspResponse {

    public SetParameterResponse(String raw, String content) {
        super(raw, content);
    }

    public SetParameterResponse() {
    }
}
