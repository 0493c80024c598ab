/*
 * Runnable that sets one remote device's master volume to a captured slider value;
 * SpeakerListEntry either hands it to the controller's runIfAllowed or calls run directly.
 */
package com.melririx.ui.view.speakerlist;

import com.melririx.player.config.migration.RemoteDevice;

class MasterVolumeTask implements Runnable {
    final SpeakerListEntry entry;
    private final RemoteDevice device;
    private final int volume;

    MasterVolumeTask(SpeakerListEntry entry, RemoteDevice device, int volume) {
        this.entry = entry;
        this.device = device;
        this.volume = volume;
    }

    @Override
    public void run() {
        this.device.setMasterVolume(this.volume);
    }
}
