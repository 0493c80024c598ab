/*
 * Builds the Tidal settings page: a black ListView with its own SettingsAdapter holding the
 * show-Tidal toggle, when a TidalDataSource is given, followed by a log-off row. Filter 0 is set
 * after both adds, so each accepted node is listed in that order.
 */
package com.melririx.ui.view.settings;

import android.graphics.Color;
import android.view.View;
import android.widget.ListView;

import com.melririx.player.config.AirSuiteModel;
import com.melririx.player.tidal.TidalDataSource;
import com.melririx.player.ui.resources.ResourceIds;
import com.melririx.ui.device.DeviceUtils;
import com.melririx.ui.view.settings.titled.TitledSetting;

class TidalSettingsItem extends TitledSetting
{

  TidalSettingsItem(SettingsView settingsView, String title, TidalDataSource tidalSettings)
  {
    super(title);this.settingsView = settingsView;this.tidalSettings = tidalSettings;
  }
  
  @Override
  public View createView(AirSuiteModel model)
  {
    ListView returnValue = new ListView(settingsView.getContext());
    returnValue.setBackgroundColor(Color.BLACK);
    
    SettingsAdapter adapter = new SettingsAdapter(settingsView.getContext(), settingsView);
    // With no data source, the page holds only the log-off row, and that row is also dropped if
    // isSettingEnabled rejects it.
    if (tidalSettings != null)
    {
      tidalSettings.setShowSourceValue(tidalSettings.isShowSource());
      // restartNeeded is true only on non-tablet layouts.
      adapter.addItemWithLabels(tidalSettings.getShowSource(), !DeviceUtils.useTabletLayout(settingsView.getContext()), ResourceIds.StringRes.showTidal, ResourceIds.StringRes.showTidalDesc);
    }
    adapter.addItemWithLabels(new TidalLogoffItem(this, settingsView.getContext().getResources().getString(ResourceIds.StringRes.logoffTidal)), false, ResourceIds.StringRes.logoffTidal, ResourceIds.StringRes.logoffTidalDesc);
    adapter.setFilterGroup(0);
    returnValue.setAdapter(adapter);
    return returnValue;
  }
  
  final SettingsView settingsView;
  private final TidalDataSource tidalSettings;
}
