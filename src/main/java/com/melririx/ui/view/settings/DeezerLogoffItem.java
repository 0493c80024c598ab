/*
 * Settings row that logs off from Deezer when tapped. createView asks the session singleton
 * whether it is authenticated: if so, it opens a yes/no dialog whose yes button runs
 * DeezerLogoffConfirmListener; otherwise it shows the log-off hint straight away.
 */
package com.melririx.ui.view.settings;

import android.app.AlertDialog;
import android.view.View;

import com.melririx.deezer.DeezerConnector;
import com.melririx.player.config.AirSuiteModel;
import com.melririx.player.ui.resources.ResourceIds;
import com.melririx.ui.view.settings.titled.TitledSetting;

class DeezerLogoffItem extends TitledSetting
{

  DeezerLogoffItem(DeezerSettingsItem owner, String title)
  {
    super(title);this.owner = owner;
  }
  
  @Override
  public View createView(AirSuiteModel model)
  {
    DeezerConnector session = DeezerConnector.getInstance(owner.settingsView.getContext());
    if (session.isAuthenticated())
    {
      AlertDialog.Builder builder = new AlertDialog.Builder(owner.settingsView.getContext());
      builder.setMessage(owner.settingsView.getContext().getString(ResourceIds.StringRes.logoffDeezerDesc) + "?").setPositiveButton(ResourceIds.StringRes.yes, new DeezerLogoffConfirmListener(this, session)).setNegativeButton(ResourceIds.StringRes.no, null).show();
    }
    else
    {
      owner.settingsView.showDeezerLogoffHint();
    }
    // Always null, so ItemClickListener pushes no page for this row.
    return null;
  }
  
  final DeezerSettingsItem owner;
}
