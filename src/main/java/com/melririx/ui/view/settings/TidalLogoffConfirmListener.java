/*
 * Confirm-button handler for the Tidal log-off dialog: it logs the session off, then shows the
 * log-off hint through the SettingsView of the owning TidalSettingsItem.
 */
package com.melririx.ui.view.settings;

import android.content.DialogInterface;

import com.melririx.playback2.TidalConnector;

class TidalLogoffConfirmListener
  implements DialogInterface.OnClickListener
{
  final TidalLogoffItem owner;
  private final TidalConnector session;
  
  TidalLogoffConfirmListener(TidalLogoffItem owner, TidalConnector session)
  {
    this.owner = owner;
    this.session = session;
  }
  
  public void onClick(DialogInterface dialog, int which)
  {
    session.logoff();
    owner.owner.settingsView.showTidalLogoffHint();
  }
}
