/*
 * Click handler that toggles the stage's speakers list, first fading out the volume icon and
 * vibrating.
 */
package com.melririx.ui.view.menu;

import android.view.View;

import com.melririx.player.config.AirSuiteModel;
import com.melririx.player.layout.Stage;
import com.melririx.ui.device.DeviceUtils;

/**
 * Toggle the speakers list on click.
 */
class MenuClickListener implements View.OnClickListener {

	private final Stage stage;
	private final AirSuiteModel model;
	final MenuView menuView;

	MenuClickListener(MenuView menuView, Stage stage, AirSuiteModel model) {
		this.menuView = menuView;
		this.stage = stage;
		this.model = model;
	}

	@Override
	public void onClick(View click) {
		// Nothing happens when the custom speaker function is both enabled and set as the only
		// one. If either flag is false, the list is toggled.
		if (!(stage.isCustomSpeakerFunctionEnabled() && stage.isCustomSpeakerFunctionOnly())) {

			menuView.fadeOutVolumeIcon(model);

			DeviceUtils.vibrate(menuView.getContext());

			stage.setSpeakersListVisible(!stage.isSpeakersListVisible());
		}
	}
}
