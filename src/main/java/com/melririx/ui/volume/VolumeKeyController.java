/*
 * Keeps the Android music stream volume and the player's output volume in step, and routes
 * hardware volume keys. Setup runs on a DeviceVolumeThread, so audioManager stays null until that
 * thread has run. Player volume changes are pushed to the system stream. Key presses on the system
 * stream are pulled back through syncPlayerVolume, and suppressNext keeps that write from echoing
 * back. Keys go first to a matching remote device, then to the stage master volume while an
 * exclusive remote session exists, and otherwise to the system stream.
 */
package com.melririx.ui.volume;

import app.model.ModelEvent;
import app.model.ModelListener;

import android.app.Activity;
import android.media.AudioManager;
import android.view.KeyEvent;

import com.melririx.playback.AbstractPlaybackService;
import com.melririx.player.config.SpeakerUtils;
import com.melririx.player.layout.Stage;
import com.melririx.player.config.migration.RemoteDevice;
import com.melririx.player.device.NativeOutputDevice;

/**
 * controller which handles the interplay between device volume keys and the internal volume dispatching.
 * 
 */
public class VolumeKeyController implements ModelListener {

	volatile AudioManager audioManager;
	/**
	 * Set just before syncPlayerVolume writes the player volume, so onChanged skips the event that
	 * write causes instead of pushing the same value back.
	 */
	private boolean suppressNext = false;
	
	private NativeOutputDevice outputDevice;
	private Stage stage;

	public VolumeKeyController(Activity activity, NativeOutputDevice outputDevice, Stage stage) {
		this.outputDevice = outputDevice;
		this.stage = stage;

		startVolumeThread(activity, outputDevice);
	}

	private void startVolumeThread(Activity activity, NativeOutputDevice outputDevice) {
		new DeviceVolumeThread(this, "DeviceVolumeHandlerThread", activity, outputDevice).start();
	}

	@Override
	public void onAdded(ModelEvent e) {
		
	}

	@Override
	public void onRemoved(ModelEvent e) {
		
	}

	@Override
	public void onChanged(ModelEvent e) {
		if ("volume".equals(e.getName())) {
			// suppress the next event, which was created here by
			// syncPlayerVolume.
			if (suppressNext) {
				suppressNext = false;
				return;
			}
			// Maps 0–100 onto the stream range with integer division: volume 50 with a maximum of
			// 15 gives 750/100 = 7.
			int native_vol = outputDevice.getVolumeValue() * audioManager.getStreamMaxVolume(AudioManager.STREAM_MUSIC) / 100;
			audioManager.setStreamVolume(AudioManager.STREAM_MUSIC, native_vol, 0);
		}
	}

	/**
	 * called on application launch and after adjusting the volume level.
	 * 
	 */
	public void syncPlayerVolume() {
		int system_wide_volume = audioManager.getStreamVolume(AudioManager.STREAM_MUSIC);
		suppressNext = true;
		// Reverse mapping: stream level 7 of 15 gives 700/15 = 46.
		outputDevice.setVolumeValue(system_wide_volume * 100 / audioManager.getStreamMaxVolume(AudioManager.STREAM_MUSIC));
	}
	
	/**
	 * Switches on the event's key code. Returns true when the key was handled, and false for other
	 * keys or while the audio manager is not yet set on the system path.
	 */
	public boolean handleVolumeKey(int keyCode, KeyEvent e) {
		boolean remote_session_on = SpeakerUtils.countExclusive(stage) > 0;
		RemoteDevice remote = null;
		// A remote target exists only when the stage names a desired master-volume device and the
		// shared speakerViewController is set.
		if (stage.getDesiredControlMasterVolumeOfValue() != null && AbstractPlaybackService.speakerViewController != null)
			remote = AbstractPlaybackService.speakerViewController.findRemoteMelririx(stage.getDesiredControlMasterVolumeOfValue());
		switch (e.getKeyCode()) {
		case  KeyEvent.KEYCODE_VOLUME_UP:
			if (remote != null) {
				increaseSourceVolume(remote);
			} else 
			if (remote_session_on) {
				increaseVolume();
			} else {
				// Still null until the setup thread has run; returning false leaves the key to the
				// caller.
				if (audioManager == null)
					return false;
				audioManager.adjustStreamVolume(AudioManager.STREAM_MUSIC, AudioManager.ADJUST_RAISE, AudioManager.FLAG_REMOVE_SOUND_AND_VIBRATE);
				syncPlayerVolume();
			}
			return true;
		case  KeyEvent.KEYCODE_VOLUME_DOWN:
			if (remote != null)	{
				decreaseSourceVolume(remote);
				} else 
			if (remote_session_on) {
				decreaseVolume();
			} else {
				if (audioManager == null)
					return false;
				audioManager.adjustStreamVolume(AudioManager.STREAM_MUSIC, AudioManager.ADJUST_LOWER, AudioManager.FLAG_REMOVE_SOUND_AND_VIBRATE);
				syncPlayerVolume();
			}
			return true;
		}
		return false;
	}


	/**
	 * Steps of 4, clamped to 0–100 here and in the three methods below: 2 becomes 0 and 98 becomes
	 * 100.
	 */
	private void decreaseVolume() {
		double newVolume = stage.getMasterVolume() - 4;
		if (newVolume < 0)
			newVolume = 0;
		stage.setMasterVolume(newVolume);
	}


	private void increaseVolume() {
		double newVolume = stage.getMasterVolume() + 4;
		if (newVolume > 100)
			newVolume = 100;
		stage.setMasterVolume(newVolume);
	}


	private void decreaseSourceVolume(RemoteDevice remote) {
        double volume = remote.getMasterVolume() - 4;
		if (volume < 0)
			volume = 0;
        remote.setMasterVolume(volume);
	}


	private void increaseSourceVolume(RemoteDevice remote) {
        double volume = remote.getMasterVolume() + 4;
		if (volume > 100)
			volume = 100;
        remote.setMasterVolume(volume);
	}
}
