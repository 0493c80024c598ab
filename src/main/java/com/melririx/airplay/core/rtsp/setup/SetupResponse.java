/*
 * Reads the remote's audio, control and timing ports and the session id out of a SETUP response.
 * Each getter first puts the OK status through a state check, so callers should confirm isOk
 * beforehand.
 */
package com.melririx.airplay.core.rtsp.setup;

import com.melririx.airplay.core.rtsp.RtspResponse;
import com.melririx.util2.Checks;

public class SetupResponse extends RtspResponse {

    public SetupResponse(String raw, String content) {
        super(raw, content);
    }

    public int getServerPort() {
        Checks.checkState(isOk(), "Response is ok");
        return getIntHeader("Transport.server_port");
    }

    public int getControlPort() {
        Checks.checkState(isOk(), "Response is ok");
        return getIntHeader("Transport.control_port");
    }

    public int getTimingPort() {
        Checks.checkState(isOk(), "Response is ok");
        return getIntHeader("Transport.timing_port");
    }

    public String getSessionId() {
        Checks.checkState(isOk(), "Response is ok");
        return getHeader("Session");
    }
}
