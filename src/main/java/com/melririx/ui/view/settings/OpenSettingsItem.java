/*
 * Settings row tied to a RemoteConfig; its only action is the static device-name dialog on
 * SettingsView, and it adds no page to the stack.
 */
package com.melririx.ui.view.settings;

import android.view.View;

import com.melririx.player.config.AirSuiteModel;
import com.melririx.player.config.migration.RemoteConfig;
import com.melririx.ui.view.settings.titled.TitledSetting;

class OpenSettingsItem extends TitledSetting
{

  OpenSettingsItem(SettingsView settingsView, String title, RemoteConfig settings)
  {
    super(title);this.settingsView = settingsView;this.settings = settings;
  }
  
  @Override
  public View createView(AirSuiteModel model)
  {
    // Hands off to showDeviceNameDialog. Returning null keeps ItemClickListener from pushing a page.
    SettingsView.showDeviceNameDialog(settingsView, settings);
    return null;
  }
  
  final SettingsView settingsView;
  private final RemoteConfig settings;
}
