package com.melririx.ui.view.settings;

import android.view.View;

import app.model.ModelNode;
import com.melririx.player.config.AirSuiteModel;

/**
 * Base for custom rows in the settings list that build their own view.
 */
public abstract class SettingsItem extends ModelNode {

	public SettingsItem(ModelNode parent) {
		super(parent);
	}

	public abstract View createView(AirSuiteModel model);
	
	public abstract String getTitle();
	
	/**
	 * Subclasses without an icon of their own keep the default of -1.
	 */
	public int getIcon() {
		return -1;
	}
	
}
