/*
 * Pairs an input Channel with a gain, default 1.0, which MixerImpl multiplies into each sample of
 * that input while mixing.
 */
package com.melririx.audio.core.channel;

public abstract class ChannelStage {

    private Channel input;
    private double gain = 1.0;

    public double getGain() {
        return gain;
    }

    public void setGain(double gain) {
        this.gain = gain;
    }

    public Channel getInput() {
        return input;
    }

    public void setInput(Channel input) {
        this.input = input;
    }
}
