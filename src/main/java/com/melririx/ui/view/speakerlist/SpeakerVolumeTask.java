/*
 * Runnable that stores one slider value as a speaker's remote volume; SpeakerListEntry uses it for
 * speakers in use by a remote device.
 */
package com.melririx.ui.view.speakerlist;

import com.melririx.player.device.AirportDevice;

class SpeakerVolumeTask implements Runnable {
    final SpeakerListEntry entry;
    private final AirportDevice speaker;
    private final int volume;

    SpeakerVolumeTask(SpeakerListEntry entry, AirportDevice speaker, int volume) {
        this.entry = entry;
        this.speaker = speaker;
        this.volume = volume;
    }

    @Override
    public void run() {
        this.speaker.setRemoteVolumeValue(this.volume);
    }
}
