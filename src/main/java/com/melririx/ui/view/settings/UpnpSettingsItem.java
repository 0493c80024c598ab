/*
 * Builds the UPnP settings page: a black ListView whose own SettingsAdapter lists the show-UPnP
 * toggle and the load-artwork toggle. Each is first set from its current value, and the adapter is
 * then switched to filter 0 so both accepted nodes are listed.
 */
package com.melririx.ui.view.settings;

import android.graphics.Color;
import android.view.View;
import android.widget.ListView;

import com.melririx.player.config.AirSuiteModel;
import com.melririx.player.upnp.UpnpDataSource;
import com.melririx.player.ui.resources.ResourceIds;
import com.melririx.ui.device.DeviceUtils;
import com.melririx.ui.view.settings.titled.TitledSetting;

class UpnpSettingsItem extends TitledSetting
{

  UpnpSettingsItem(SettingsView settingsView, String title, UpnpDataSource upnpSettings)
  {
    super(title);this.settingsView = settingsView;this.upnpSettings = upnpSettings;
  }
  
  @Override
  public View createView(AirSuiteModel model)
  {
    ListView returnValue = new ListView(settingsView.getContext());
    returnValue.setBackgroundColor(Color.BLACK);
    SettingsAdapter adapter = new SettingsAdapter(settingsView.getContext(), settingsView);
    // Unlike the Tidal and Deezer pages, there is no null check here, so upnpSettings must be
    // non-null.
    upnpSettings.setShowSourceValue(upnpSettings.isShowSource());
    // Only this toggle can mark a restart, and only on non-tablet layouts.
    adapter.addItemWithLabels(upnpSettings.getShowSource(), !DeviceUtils.useTabletLayout(settingsView.getContext()), ResourceIds.StringRes.showUpnp, ResourceIds.StringRes.showUpnpDesc);
    upnpSettings.setLoadArtworkEnabled(upnpSettings.isLoadArtworkEnabled());
    adapter.addItemWithLabels(upnpSettings.getLoadArtwork(), false, ResourceIds.StringRes.upnpLoadArtwork, ResourceIds.StringRes.upnpLoadArtworkDesc);
    adapter.setFilterGroup(0);
    returnValue.setAdapter(adapter);
    return returnValue;
  }
  
  private final UpnpDataSource upnpSettings;
  final SettingsView settingsView;
}
