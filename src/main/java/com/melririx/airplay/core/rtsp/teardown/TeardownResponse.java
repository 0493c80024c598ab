/*
 * Response to TEARDOWN with no additions; it can be built from raw text or empty.
 */
package com.melririx.airplay.core.rtsp.teardown;

import com.melririx.airplay.core.rtsp.RtspResponse;

public class TeardownResponse extends RtspResponse {

    public TeardownResponse(String raw, String content) {
        super(raw, content);
    }

    public TeardownResponse() {
    }
}
