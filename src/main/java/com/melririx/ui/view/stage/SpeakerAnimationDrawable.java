package com.melririx.ui.view.stage;

import android.graphics.drawable.AnimationDrawable;
import com.melririx.player.device.AirportDevice;
import com.melririx.player.device.ConnectionState;
import com.melririx.player.handlers.VolumeHandler;

/**
 * Ignores the requested index and picks a frame from 0 to 15 that reflects the speaker volume.
 */
class SpeakerAnimationDrawable extends AnimationDrawable {
    final StageSpeakerView view;

    SpeakerAnimationDrawable(StageSpeakerView aView) {
        view = aView;
    }

    public boolean selectDrawable(int idx) {
        int multiplier = 2;
        if (VolumeHandler.highPrecision) {
            multiplier = 1;
        }
        int newIdx = 0;
        AirportDevice device;
        // Frame 0 unless the device is a connected, switched-on AirportDevice.
        if ((view.speaker.getDrivenBy() instanceof AirportDevice) && ((device = (AirportDevice) view.speaker.getDrivenBy()).getConnectionState() == ConnectionState.CONNECTED) && (device.isSwitchedOn())) {
            if (view.levelMonitor != null) {
                // Track level times master volume times 15 times the multiplier, over 100,
                // rounded and clamped to 0..15. Low precision doubles the result.
                newIdx = Math.min(Math.max(0, (int) Math.round(multiplier * (view.levelMonitor.getSpeakerLevel(view.speaker) * view.stage.getMasterVolume() * 15.0D) / 100.0D)), 15);
            } else {
                // Without a level monitor, uses the speaker's own volume, divided by 100 twice and
                // truncated, with no clamp.
                newIdx = (int) (15.0D * view.speaker.getVolume() * view.stage.getMasterVolume() / 100.0D / 100.0D);
            }
        }
        return super.selectDrawable(newIdx);
    }
}
