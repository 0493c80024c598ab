/*
 * Skip-back handler created per playback row bind. When the row's canControl accepts the captured
 * device, it sends PREV for the captured item through the shared speakerViewController and
 * vibrates. Otherwise canControl has already shown its refusal dialog, or nothing happens for a
 * null device.
 */
package com.melririx.ui.view.speakerlist;

import android.view.View;

import com.melririx.playback.AbstractPlaybackService;
import com.melririx.player.config.migration.PlaybackCommand;
import com.melririx.player.config.migration.RemoteDevice;
import com.melririx.player.config.migration.RemotePlaybackItem;
import com.melririx.ui.device.DeviceUtils;

class PlaybackPrevClickListener implements View.OnClickListener {
    final PlaybackEntry entry;
    private final RemoteDevice device;
    private final RemotePlaybackItem item;

    PlaybackPrevClickListener(PlaybackEntry entry, RemoteDevice device,
                                     RemotePlaybackItem item) {
        this.entry = entry;
        this.device = device;
        this.item = item;
    }

    @Override
    public void onClick(View v) {
        if (entry.canControl(device)) {
            AbstractPlaybackService.speakerViewController.dispatchTo(item, PlaybackCommand.PREV);
            DeviceUtils.vibrate(entry.getContext());
        }
    }
}
