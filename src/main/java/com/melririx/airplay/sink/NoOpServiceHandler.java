/*
 * Satisfies the RTSP connection interface without doing anything: every request method returns
 * null and disconnect is empty, so the AirPlay session built by the factory performs no RTSP
 * exchange through it.
 */
package com.melririx.airplay.sink;

import com.melririx.airplay.core.rtsp.announce.AnnounceRequest;
import com.melririx.airplay.core.rtsp.announce.AnnounceResponse;
import com.melririx.airplay.core.rtsp.authsetup.AuthSetupRequest;
import com.melririx.airplay.core.rtsp.authsetup.AuthSetupResponse;
import com.melririx.airplay.core.rtsp.connection.RtspConnection;
import com.melririx.airplay.core.rtsp.options.OptionsRequest;
import com.melririx.airplay.core.rtsp.options.OptionsResponse;
import com.melririx.airplay.core.rtsp.parameter.SetParameterRequest;
import com.melririx.airplay.core.rtsp.parameter.SetParameterResponse;
import com.melririx.airplay.core.rtsp.record.RecordRequest;
import com.melririx.airplay.core.rtsp.record.RecordResponse;
import com.melririx.airplay.core.rtsp.setup.SetupRequest;
import com.melririx.airplay.core.rtsp.setup.SetupResponse;
import com.melririx.airplay.core.rtsp.teardown.TeardownRequest;
import com.melririx.airplay.core.rtsp.teardown.TeardownResponse;

public class NoOpServiceHandler implements RtspConnection {
    /**
     * Returns null rather than a session string, and keeps no record of the host, port or session
     * passed in.
     */
    @Override
    public String connect(String remoteHost, int remotePort, String session) {
        return null;
    }

    /**
     * Parameters are discarded, so nothing in the request changes any state here.
     */
    @Override
    public SetParameterResponse setParameter(SetParameterRequest request) {
        return null;
    }

    @Override
    public OptionsResponse options(OptionsRequest request) {
        return null;
    }

    @Override
    public AnnounceResponse announce(AnnounceRequest request) {
        return null;
    }

    @Override
    public SetupResponse setup(SetupRequest request) {
        return null;
    }

    @Override
    public RecordResponse record(RecordRequest request) {
        return null;
    }

    /**
     * Holds no connection or resources, so there is nothing to release.
     */
    @Override
    public void disconnect() {

    }

    /**
     * Teardown, like every other request, yields a null response rather than an empty one.
     */
    @Override
    public TeardownResponse teardown(TeardownRequest request) {
        return null;
    }

    @Override
    public AuthSetupResponse authSetup(AuthSetupRequest request) {
        return null;
    }
}
