package com.melririx.airplay.core.rtsp.record;

import com.melririx.airplay.core.rtsp.RtspResponse;

public class RecordResponse extends RtspResponse {

    public RecordResponse(String raw, String content) {
        super(raw, content);
    }

    /**
     * A 0 from the hyphenated header, whether absent or sent as 0, falls through to the second
     * spelling. If both are 0, the result is 0.
     */
    public int getAudioLatency() {
        int latency = getIntHeader("Audio-Latency");
        // falls back to the header spelled without a hyphen
        return latency == 0 ? getIntHeader("AudioLatency") : latency;
    }
}
