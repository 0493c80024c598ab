/*
 * Dialog button handler that stores the EditText's current text as the Android display name in
 * RemoteConfig, then marks a restart as needed.
 */
package com.melririx.ui.view.settings;

import android.content.DialogInterface;
import android.widget.EditText;

import com.melririx.player.config.migration.RemoteConfig;

class InputConfirmListener
  implements DialogInterface.OnClickListener
{
  final SettingsView settingsView;
  private final RemoteConfig settings;
  private final EditText input;
  
  InputConfirmListener(SettingsView settingsView, RemoteConfig settings, EditText input)
  {
    this.settingsView = settingsView;
    this.settings = settings;
    this.input = input;
  }
  
  public void onClick(DialogInterface dialog, int which)
  {
    // The text is stored as typed, with no check, whichever button triggered this.
    settings.setAndroidDisplayName(input.getText().toString());
    settingsView.markRestartNeeded();
  }
}
