/*
 * Pairs a session, a device and an audio channel for one slot, with a PcmCodec sample buffer and a
 * 1408-byte array that are both made once in the constructor.
 */
package com.melririx.player.render.impl;

import com.melririx.airplay.core.session.Session;
import com.melririx.audio.core.PcmCodec;
import com.melririx.audio.core.SampleBuffer;
import com.melririx.audio.core.channel.Channel;
import com.melririx.player.device.AbstractDevice;
import com.melririx.util2.Checks;

public class SlotContext {
    private Session session;
    private AbstractDevice device;
    private Channel audioSource;
    private SampleBuffer mixer;
    /**
     * Every getBuffer call returns this same array, so all users of one context share it and
     * overwrite it.
     */
    private byte[] buffer;

    public SlotContext(Session aSession, AbstractDevice aDevice, Channel aChannel) {
        Checks.requireNotNull(aSession);
        Checks.requireNotNull(aDevice);
        Checks.requireNotNull(aChannel);
        session = aSession;
        device = aDevice;
        audioSource = aChannel;
        mixer = PcmCodec.newBuffer();
        buffer = new byte[1408];
    }

    public Session getSession() {
        return session;
    }

    public Channel getAudioSource() {
        return audioSource;
    }

    public AbstractDevice getDevice() {
        return device;
    }

    public SampleBuffer getMixer() {
        return mixer;
    }

    public byte[] getBuffer() {
        return buffer;
    }
}
