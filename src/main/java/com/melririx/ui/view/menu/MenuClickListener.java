package com.melririx.ui.view.menu;

import android.view.View;

import com.melririx.player.config.AirSuiteModel;
import com.melririx.player.layout.Stage;
import com.melririx.ui.device.DeviceUtils;

/**
 * Toggle the speakers list on click.
 */
class MenuClickListener implements View.OnClickListener {

	private final Stage item;
	private final AirSuiteModel model;
	final MenuView menuView;

	MenuClickListener(MenuView menuView, Stage item, AirSuiteModel model) {
		this.menuView = menuView;
		this.item = item;
		this.model = model;
	}

	@Override
	public void onClick(View click) {
		// Does nothing when the stage's custom speaker function is both enabled and set as its
		// only function.
		if (!(item.isCustomSpeakerFunctionEnabled() && item.isCustomSpeakerFunctionOnly())) {

			menuView.fadeOutVolumeIcon(model);

			DeviceUtils.vibrate2(menuView.getContext());

			item.setSpeakersListVisible(!item.isSpeakersListVisible());
		}
	}
}
