/*
 * Dialog button handler that cancels the dialog it is attached to; the stored SettingsView is
 * never read.
 */
package com.melririx.ui.view.settings;

import android.content.DialogInterface;

class CancelClickListener
  implements DialogInterface.OnClickListener
{
  final SettingsView settingsView;
  
  CancelClickListener(SettingsView settingsView)
  {
    this.settingsView = settingsView;
  }
  
  public void onClick(DialogInterface dialog, int which)
  {
    dialog.cancel();
  }
}
