/*
 * Runs the setup for a VolumeKeyController off the caller's thread: it fetches the audio manager,
 * copies the system music volume into the output device, and then registers the controller for
 * that device's changes.
 */
package com.melririx.ui.volume;

import android.app.Activity;
import android.content.Context;
import android.media.AudioManager;

import com.melririx.player.device.NativeOutputDevice;

class DeviceVolumeThread extends Thread {
	private final Activity activity;
	private final NativeOutputDevice outputDevice;
    final VolumeKeyController controller;

    DeviceVolumeThread(VolumeKeyController controller, String name, Activity activity, NativeOutputDevice outputDevice) {
		super(name);
        this.controller = controller;
		this.activity = activity;
		this.outputDevice = outputDevice;
	}

	@Override
	public void run() {

		// audio management
        controller.audioManager = (AudioManager) activity.getSystemService(Context.AUDIO_SERVICE);
        controller.syncPlayerVolume();

		// listen to player volume changes
        outputDevice.addListener(controller);
	}
}
