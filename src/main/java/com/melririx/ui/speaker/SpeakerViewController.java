/*
 * Android binding of the remote session. It maps the base class's dismissal and switch-preparation
 * hooks to device feedback (the OK indicator and vibration). It takes item info providers from the
 * MainActivity's view controller.
 */
package com.melririx.ui.speaker;

import android.content.Context;

import com.melririx.player.layout.Stage;
import com.melririx.player.config.migration.AbstractSettings;
import com.melririx.player.config.migration.RemoteConfig;
import com.melririx.player.discovery2.AbstractRemoteSession;
import com.melririx.player.discovery2.SpeakerListener;
import com.melririx.ui.app.MainActivity;
import com.melririx.ui.device.DeviceUtils;
import com.melririx.ui.view.ItemInfoProvider;

import java.util.Collection;

public class SpeakerViewController extends AbstractRemoteSession {

	@Override
	protected void dismissDialog() {
		DeviceUtils.playOkIndicator(getContext());
	}

	@Override
	protected void prepareSwitching() {
		DeviceUtils.vibrate(getContext());
	}

	@Override
	protected Collection<ItemInfoProvider> getViewHandlers() {
		// Needs getContext() to be a MainActivity, otherwise the cast throws.
		return ((MainActivity) getContext()).getViewController().getItemInfoProviders();
	}

	/**
	 * All arguments go unchanged to the base class.
	 */
	public SpeakerViewController(Context context, RemoteConfig remoteConfig, Stage stage, AbstractSettings settings, AndroidSpeakerMessages messages, SpeakerListener onSpeakerListener) {
		super(context, remoteConfig, stage, settings, messages, onSpeakerListener);
	}
}
