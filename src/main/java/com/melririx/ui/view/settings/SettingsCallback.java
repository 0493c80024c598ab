package com.melririx.ui.view.settings;

import com.melririx.player.config.AirSuiteModel;
import com.melririx.player.layout.Stage;

/**
 * Receives settings changes. The build calls get the adapter, model and stage
 * involved.
 */
public abstract interface SettingsCallback
{
	public abstract void onSettingsChanged();
	public abstract void onSettingsBuilt(SettingsAdapter adapter, AirSuiteModel model, Stage root);
	public abstract void onSpeakerItemsAdded(SettingsAdapter adapter, AirSuiteModel model, Stage root);
}
