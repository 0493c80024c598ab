/*
 * Confirm-button handler for the Deezer log-off dialog: it logs the given session off, then shows
 * the log-off hint through the SettingsView of the item's owning DeezerSettingsItem.
 */
package com.melririx.ui.view.settings;

import android.content.DialogInterface;

import com.melririx.deezer.DeezerConnector;

class DeezerLogoffConfirmListener
  implements DialogInterface.OnClickListener
{
  final DeezerLogoffItem owner;
  private final DeezerConnector session;
  
  DeezerLogoffConfirmListener(DeezerLogoffItem owner, DeezerConnector session)
  {
    this.owner = owner;
    this.session = session;
  }
  
  public void onClick(DialogInterface dialog, int which)
  {
    session.logOff();
    owner.owner.settingsView.showDeezerLogoffHint();
  }
}
